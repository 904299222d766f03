/*
 * Shows the points value passed in the launching intent and loads the user's verified mobile for
 * display. A tap posts a claim request, and the returned URL is opened in a Custom Tab before the
 * activity finishes. The claim button is disabled and dimmed while a request is in flight, and
 * each failure path, including a JSON building error, calls resetRedeemButton to restore it.
 * Server error bodies are read for a detail code that picks which toast is shown.
 */
package reward.earn.talktime.sixer.update.Ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.sentry.Sentry;
import io.sentry.android.core.SentryLogcatAdapter;

import java.util.UUID;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.R;

public class RedeemGiftCardActivity extends AppCompatActivity {

    /**
     * Points to redeem, read once from the "value_points" extra (100 when the extra is absent) and
     * sent unchanged in the claim body.
     */
    private int valuePoints;

    TextView verifiedMobileText;
    TextView pointsText;
    FloatingActionButton backButton;
    ExtendedFloatingActionButton claimButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_gift_card);

        getWindow().setStatusBarColor(getResources().getColor(R.color.win2earn));

        valuePoints = getIntent().getIntExtra("value_points", 100);

        backButton         = findViewById(R.id.back_button);
        claimButton        = findViewById(R.id.submit_button);
        verifiedMobileText = findViewById(R.id.verified_mobile_text);
        pointsText         = findViewById(R.id.points_text);

        pointsText.setText(valuePoints + " pts");

        fetchUserProfile();

        backButton.setOnClickListener(this::onBackClick);

        claimButton.setText("Redeem Gift Card");
        claimButton.setOnClickListener(this::onRedeemClick);
    }

    /**
     * Runs asynchronously: the label keeps its layout text until a callback replaces it, with "Not
     * verified" for a missing or empty field and a dash on any request error.
     */
    private void fetchUserProfile() {
        ApiClient.get(
                getString(R.string.base_url) + "api/user/",
                this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        SentryLogcatAdapter.d("RedeemGiftCard", "user fetch error: " + error.getMessage());
                        verifiedMobileText.setText("—");
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        String mobile = response.optString("verified_mobile", "");
                        verifiedMobileText.setText(mobile.isEmpty() ? "Not verified" : mobile);
                    }
                }
        );
    }

    private void onRedeemClick(View v) {
        claimGiftCard();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void claimGiftCard() {
        // Disabling before the request stops repeat taps from posting a second claim while one is
        // pending; only resetRedeemButton re-enables it, and on success the activity finishes
        // instead.
        claimButton.setEnabled(false);
        claimButton.setAlpha(0.5f);
        claimButton.setText("Loading...");

        try {
            JSONObject body = new JSONObject();
            // A new random UUID is made on every tap, so a retry after an error sends a different
            // key from the failed attempt.
            body.put("redemption_key", UUID.randomUUID().toString());
            body.put("value_points", valuePoints);

            ApiClient.post(
                    getString(R.string.base_url) + "api/rewards/vouchers/claim-url/",
                    body,
                    this,
                    new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            String claimUrl = response.optString("claim_url", "");
                            // An absent or empty claim_url counts as a failure, so an empty URI is
                            // never launched.
                            if (!claimUrl.isEmpty()) {
                                Log.d("RedeemGiftCard", "opening claim_url: " + claimUrl);
                                CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
                                tabsIntent.launchUrl(RedeemGiftCardActivity.this, Uri.parse(claimUrl));
                                // Finishing means returning from the tab does not land back here
                                // with the button still disabled.
                                finish();
                            } else {
                                SentryLogcatAdapter.d("RedeemGiftCard", "claim_url missing in response: " + response);
                                resetRedeemButton();
                                Toast.makeText(RedeemGiftCardActivity.this,
                                        "Something went wrong. Please try again.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // networkResponse is null when no HTTP response arrived, so both it
                            // and its data are checked before the body is read for the log.
                            String respBody = error.networkResponse != null && error.networkResponse.data != null
                                    ? new String(error.networkResponse.data) : "no body";
                            SentryLogcatAdapter.d("RedeemGiftCard", "claim-url error rc=" +
                                    (error.networkResponse != null ? error.networkResponse.statusCode : "null")
                                    + " body=" + respBody);
                            resetRedeemButton();
                            // Detail codes are checked before the null-response case;
                            // parseErrorDetail gives "" with no response, so a network failure
                            // reaches the third branch. Example: a 400 with body
                            // {"detail":"daily_limit_reached"} shows the daily-limit toast, while
                            // a 500 with an HTML body shows the generic failure toast.
                            String detail = parseErrorDetail(error);
                            if ("insufficient_points".equals(detail)) {
                                Toast.makeText(RedeemGiftCardActivity.this,
                                        "Not enough points to redeem.",
                                        Toast.LENGTH_LONG).show();
                            } else if ("daily_limit_reached".equals(detail)) {
                                Toast.makeText(RedeemGiftCardActivity.this,
                                        "Daily redemption limit reached.",
                                        Toast.LENGTH_LONG).show();
                            } else if (error.networkResponse == null) {
                                Toast.makeText(RedeemGiftCardActivity.this,
                                        "Network error. Please check your connection.",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RedeemGiftCardActivity.this,
                                        "Failed to start redemption. Please try again.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            // No request was sent on this path, so the button is restored here.
            Sentry.captureException(e);
            resetRedeemButton();
        }
    }

    /**
     * Returns the "detail" string of a JSON error body, or "" when there is no response, no data,
     * a body that is not a JSON object, or no detail field; callers use equals, so "" matches no
     * code.
     */
    private String parseErrorDetail(VolleyError error) {
        if (error.networkResponse == null || error.networkResponse.data == null) return "";
        try {
            JSONObject err = new JSONObject(new String(error.networkResponse.data));
            return err.optString("detail", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Undoes the three changes claimGiftCard makes before posting; keep the two methods in step.
     */
    private void resetRedeemButton() {
        claimButton.setText("Redeem Gift Card");
        claimButton.setEnabled(true);
        claimButton.setAlpha(1f);
    }
}
