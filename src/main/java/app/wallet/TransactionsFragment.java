/*
 * Lists the user's past withdrawals and the total of the completed ones. loadHistory requests the
 * records for the signed-in Firebase user's email and rebuilds historyItems from them. That is the
 * list given to TransactionAdapter in onViewCreated. The method also sums the amounts of records
 * with status 1 and switches between the list and the empty view. Inside the same response handler
 * it starts a second request that stores the redeem link the floating button opens. onResume and
 * the swipe gesture both go through refresh, so the views bound in onViewCreated must exist before
 * either one runs.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.brimeza.tasks.TransactionAdapter;

import api.client.AuthedJsonRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import models.HistoryItem;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.Sentry;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.update.R;

public class TransactionsFragment extends Fragment {

    TextView totalText;
    RecyclerView historyList;
    RelativeLayout emptyView;
    /**
     * Passed to historyAdapter in onViewCreated. It is cleared and refilled in place rather than
     * replaced, and the adapter is told through notifyDataSetChanged.
     */
    List<HistoryItem> historyItems = new ArrayList<>();
    TransactionAdapter historyAdapter;
    LinearLayout historyContainer;
    SwipeRefreshLayout swipeRefresh;
    ExtendedFloatingActionButton redeemButton;
    /**
     * Total of completed withdrawals. It is reset at the start of each history response so that
     * repeated loads do not add up, and BigDecimal keeps decimal amounts exact.
     */
    BigDecimal totalPaid = BigDecimal.ZERO;
    ShimmerFrameLayout shimmerLayout;


    /**
     * Link opened by redeemButton, set by the nested redeem-page request inside loadHistory.
     */
    String redeemPage = "";

    private void loadHistory() {
        // Loading state comes first. When no user is signed in or the fragment is detached, no
        // request is sent and the shimmer stays on with the list and empty view hidden.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        historyContainer.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            if (getActivity() != null && isAdded()) {
                String url = getString(R.string.server) + "paytm/paytm-redeem/?email=" + Uri.encode(user.getEmail());

                AuthedJsonRequest.sendWithToken(url,
                        getContext(), new Response.Listener<JSONArray>() {

                            @Override
                            public void onResponse(JSONArray jsonArray) {

                                totalPaid = BigDecimal.ZERO;
                                Log.d("TRANSACTION_RESPONSE", jsonArray + " success");


                                // The redeem-page request is started here and not awaited. The
                                // loop below runs at once, so redeemPage may still hold its older
                                // value when the list appears. Its callback's jsonArray parameter
                                // shadows the outer one.
                                if (getActivity() != null && isAdded()) {

                                    String site_url = getString(R.string.server) + "api/redeem-page/";
                                    AuthedJsonRequest.sendWithToken(site_url, getContext(), new Response.Listener<JSONArray>() {
                                        @Override

                                        public void onResponse(JSONArray jsonArray) {

                                            SentryLogcatAdapter.d("reward_responseWallet", jsonArray + "respo");

                                            try {

                                                // If the body has no first object or no redeem_page,
                                                // the catch below leaves redeemPage unchanged. A
                                                // failed request only writes a log line.
                                                JSONObject page_item = jsonArray.getJSONObject(0);

                                                redeemPage = page_item.getString("redeem_page");

                                            } catch (JSONException e) {
                                                Sentry.captureException(e);
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {

                                            SentryLogcatAdapter.d("Volley", "Error " + volleyError.toString());
                                        }
                                    });
                                }


                                // Cleared before the loop so that a refresh replaces the list
                                // instead of appending to it.
                                historyItems.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Each record is parsed on its own. A JSONException skips only
                                    // that record, and later records are still added.
                                    try {
                                        String phone = jsonArray.getJSONObject(i).getString("mobile_number");
                                        String amount = jsonArray.getJSONObject(i).getString("paytm_amount");
                                        String order_id = jsonArray.getJSONObject(i).getString("order_id");
                                        String time = jsonArray.getJSONObject(i).getString("created_at");
                                        // Shows day, short month name, two-digit year and 24-hour
                                        // time, using the device's default locale and time zone.
                                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy, HH:mm");
                                        Date date = parseDate(time);
                                        String displayDate = formatter.format(date);
                                        Log.d("HISTORY time", displayDate + " time");

                                        String payment_status = "";
                                        String detail = "";
                                        // Status 1 maps to ACCEPTED, 3 to PROCESSING and 2 to
                                        // FAILED. Any other number leaves both strings empty, but
                                        // the record is still listed. Only ACCEPTED amounts enter
                                        // the total, so records (1, "10.5") and (3, "20") give
                                        // 10.5.
                                        int numericStatus = Integer.parseInt(jsonArray.getJSONObject(i).getString("status"));

                                        if (numericStatus == 1) {
                                            payment_status = "ACCEPTED";
                                            detail = "Withdraw Completed";
                                            // paytm_amount may have a decimal part, such as "10.5".
                                            totalPaid = totalPaid.add(new BigDecimal(amount));
                                        } else if (numericStatus == 3) {
                                            payment_status = "PROCESSING";
                                            detail = "Withdraw Processing";
                                        } else if (numericStatus == 2) {
                                            payment_status = "FAILED";
                                            detail = "Withdraw Failed";
                                        }


                                        HistoryItem item = new HistoryItem(detail, displayDate, amount, payment_status, order_id, phone, numericStatus);

                                        historyItems.add(item);

                                        historyAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        Sentry.captureException(e);
                                        e.printStackTrace();
                                    }
                                }

                                // toPlainString avoids exponent notation. Accepted amounts "10.5"
                                // and "4.50" give BigDecimal 15.00, shown as "15.00 INR.".
                                totalText.setText(totalPaid.toPlainString() + " INR.");

                                shimmerLayout.setVisibility(View.GONE);
                                shimmerLayout.stopShimmer();

                                // The list appears only if at least one record was added. An empty
                                // array, or one where every record failed to parse, shows
                                // emptyView instead.
                                if (!historyItems.isEmpty()) {
                                    historyContainer.setVisibility(View.VISIBLE);
                                    historyList.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    historyContainer.setVisibility(View.GONE);
                                    historyList.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On failure the list and empty view both stay hidden. Only the
                                // shimmer is removed and a toast is shown.
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                Toast.makeText(shimmerLayout.getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                );


            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transaction_layout, container, false);
    }

    @Override
    public void onResume() {
        // Reloads the history each time the fragment resumes, as well as on a swipe.
        refresh();
        super.onResume();
    }

    /**
     * OffsetDateTime.parse needs an ISO-8601 timestamp with an offset or Z. Other forms throw
     * DateTimeParseException.
     */
    public Date parseDate(String date) {
        return Date.from(OffsetDateTime.parse(date).toInstant());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swipeTransaction);


        totalText = view.findViewById(R.id.totalEarnedView);
        historyList = view.findViewById(R.id.historyList);
        emptyView = view.findViewById(R.id.emptyView);
        shimmerLayout = view.findViewById(R.id.layoutShimmer);


        historyContainer = view.findViewById(R.id.earningLayout);

        redeemButton = view.findViewById(R.id.extendedFab);

        // The adapter receives historyItems, the same list that loadHistory later clears and
        // refills.
        historyAdapter = new TransactionAdapter(historyItems, getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        historyList.setLayoutManager(manager);
        historyList.setAdapter(historyAdapter);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                refresh();
                // The spinner stops after a fixed 1500 ms, however far the request has got.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1500);
            }
        });


        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reads redeemPage when clicked. Errors from parsing the link or starting the
                // activity are sent to Sentry and shown as a toast.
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
        });
    }


    /**
     * Called from onResume, the swipe gesture and WalletFragment's tab listener.
     */
    public void refresh() {
        loadHistory();
    }

}
