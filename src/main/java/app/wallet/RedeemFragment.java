/*
 * Shows the redeem tab. Each time the tab resumes or is refreshed, it shows a shimmer placeholder
 * and asks the server whether the user's phone number is verified. It then either offers a button
 * that opens the verification screen or makes a second request for the redeem steps and redeem
 * link. Both requests go through AuthedJsonRequest.sendWithToken and answer on callbacks, so the
 * views change only when a response or error arrives. One action button serves both outcomes, and
 * its click listener is swapped between the verify handler and redeemSiteListener. The views are
 * bound in onViewCreated, which must run before onResume starts checkVerification.
 */
package app.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.client.AuthedJsonRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.Sentry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.VerifyPayTmWalletActivity;

public class RedeemFragment extends Fragment {


    RelativeLayout redeemLayout;
    SwipeRefreshLayout swipeRefresh;
    ExtendedFloatingActionButton actionButton;
    ShimmerFrameLayout shimmerLayout;
    TextView stepsText;

    /**
     * Filled from the first object of the redeem-page response. Both keep their previous values
     * when that request fails or a key is missing.
     */
    String redeemSteps = "";
    String redeemPage = "";
    /**
     * Set from is_number_verified on each verification response, and null until the first one
     * arrives.
     */
    Boolean numberVerified;

    // Opens the redeem site; restored after the verify prompt replaced it
    View.OnClickListener redeemSiteListener;


    /**
     * Hides the redeem content and turns the shared button into a verify button. The listener set
     * here overwrites redeemSiteListener until loadRedeemPage sets it again after a verified
     * check. The caller stops the shimmer.
     */
    private void showVerifyPrompt() {

        redeemLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("Verify Phone Number");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), VerifyPayTmWalletActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the steps text and redeem link, then reveals the redeem layout. The guard skips the
     * request when the fragment is detached, because getString and requireContext need an attached
     * context.
     */
    private void loadRedeemPage() {
        if (getActivity() != null && isAdded()) {


            String url = getString(R.string.server) + "api/redeem-page/";
            AuthedJsonRequest.sendWithToken(url, requireContext(), new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {

                    SentryLogcatAdapter.d("reward_responseWallet", jsonArray + "respo");

                    try {
                        // Only the first element is read. An empty array or a missing key throws
                        // JSONException, which is caught below, so the shimmer keeps running and
                        // the layout stays hidden.
                        JSONObject item = jsonArray.getJSONObject(0);
                        redeemSteps = item.getString("redeem_steps");
                        redeemPage = item.getString("redeem_page");

                        stepsText.setText(redeemSteps);
                        stepsText.setVisibility(View.VISIBLE);

                        actionButton.setText("Get into redeem site");
                        // Puts the redeem-site listener back in case showVerifyPrompt replaced it
                        // during an earlier check.
                        actionButton.setOnClickListener(redeemSiteListener);
                        actionButton.setVisibility(View.VISIBLE);

                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        redeemLayout.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        Sentry.captureException(e);
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    SentryLogcatAdapter.d("Volley", "Error " + volleyError.toString());
                    // On failure only the shimmer is removed. The redeem layout and the button
                    // stay hidden as checkVerification left them, so the user sees the toast and
                    // can swipe to retry.
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    Toast.makeText(shimmerLayout.getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.redeem_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checks on every resume, so returning from VerifyPayTmWalletActivity shows the redeem
        // content once the server reports the number as verified.
        checkVerification();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionButton = view.findViewById(R.id.redeemButton);
        redeemLayout = view.findViewById(R.id.redeemLayout);
        swipeRefresh = view.findViewById(R.id.swipeTransaction);

        shimmerLayout = view.findViewById(R.id.layoutShimmer);

        stepsText = view.findViewById(R.id.redeemStepsText);


        // Reads redeemPage when clicked, not when created, so it opens whatever link the latest
        // redeem-page response stored.
        redeemSiteListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Any exception from parsing the link or starting the activity is sent to Sentry
                // and shown as a toast, so the click does not end the app.
                try {
                    Uri webpage = Uri.parse(redeemPage);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    Log.d("redeemSite", redeemPage + " - site");

                    // Check if there's an application that can handle the intent
                    if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        // Notify the user if there's no app that can handle the intent
                        Toast.makeText(requireContext(), "No application can handle this request. Please install a web browser.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Sentry.captureException(e);
                    SentryLogcatAdapter.e("IntentError", "Exception in handling intent", e);
                    Toast.makeText(requireContext(), "Error occurred while trying to open the link.", Toast.LENGTH_LONG).show();
                }

            }
        };
        actionButton.setOnClickListener(redeemSiteListener);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off after a fixed 1500 ms whatever the state of the
                // requests, because refresh only starts them and returns at once.
                swipeRefresh.setRefreshing(true);
                refresh();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    public void checkVerification() {


        // The loading state is set before the guard, so these views change even when the fragment
        // is detached and no request is sent.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        redeemLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);

        if (getActivity() != null && isAdded()) {

            String url = getString(R.string.server) + "paytm/check/";

            AuthedJsonRequest.sendWithToken(url, getContext(), new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray jsonArray) {

                    Log.d("GETTING_RESPONSE", jsonArray + " success");

                    try {
                        // Expects an array whose first object holds a user object with
                        // is_number_verified. A different shape throws JSONException and leaves
                        // the shimmer visible.
                        JSONObject reward = jsonArray.getJSONObject(0).getJSONObject("user");
                        numberVerified = reward.getBoolean("is_number_verified");
                        // If unverified, the shimmer is stopped here. If verified, loadRedeemPage
                        // stops the shimmer itself when its own response arrives.
                        if (numberVerified == false) {
                            showVerifyPrompt();
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);

                        } else {
                            SentryLogcatAdapter.d("SetVerified", "paytm verified");
                            loadRedeemPage();

                        }

                    } catch (JSONException e1) {
                        Sentry.captureException(e1);
                        e1.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    Toast.makeText(shimmerLayout.getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    /**
     * Public entry used by the swipe gesture and by WalletFragment's tab listener. It repeats the
     * whole verification flow.
     */
    public void refresh() {

        checkVerification();
    }
}
