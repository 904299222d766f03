/*
 * Sends a withdrawal for the amount that Referral forwards. onCreate reads the phone number,
 * amount and referral code extras once, shows the first two, and wires the submit button to
 * submit, which posts all three as a JSON body through SignedJsonRequest. The button stays
 * disabled while a request is out. Success finishes the activity, while onError or a failure to
 * build the body enables the button again.
 */
package reward.earn.talktime.sixer.update.Ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.sentry.Sentry;

import org.json.JSONException;
import org.json.JSONObject;

import api.client.SignedJsonRequest;

import reward.earn.talktime.sixer.update.R;

/**
 * Shows the number and amount that Referral forwards and submits the withdrawal with the referral
 * code; a refusal shows the server's message.
 */
public class TransferToPayTm extends AppCompatActivity {
    ExtendedFloatingActionButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_paytm);
        String phoneNumber = getIntent().getStringExtra("phonenumber");
        String amount = getIntent().getStringExtra("amount");
        String referralCode = getIntent().getStringExtra("referalcode");
        ((TextView) findViewById(R.id.transfer_number)).setText(phoneNumber);
        ((TextView) findViewById(R.id.transfer_amount)).setText(amount + " INR");
        submitButton = findViewById(R.id.transfer_submit);
        submitButton.setOnClickListener(v -> submit(phoneNumber, amount, referralCode));
    }

    private void submit(String phoneNumber, String amount, String referralCode) {
        // Disabled before the request so that repeated taps cannot send a second withdrawal while
        // the first is pending.
        submitButton.setEnabled(false);
        try {
            JSONObject body = new JSONObject();
            body.put("mobile_number", phoneNumber);
            body.put("paytm_amount", amount);
            body.put("referral_code", referralCode);
            new SignedJsonRequest(getString(R.string.server) + "paytm/paytm-redeem/", body, this, response -> {
                Toast.makeText(this, "Withdrawal requested", Toast.LENGTH_SHORT).show();
                finish();
            }, this::onError);
        } catch (JSONException e) {
            // No request went out, so the button is given back.
            Sentry.captureException(e);
            submitButton.setEnabled(true);
        }
    }

    private void onError(VolleyError error) {
        submitButton.setEnabled(true);
        // Fallback used when the error has no body, the body is not JSON, or it lacks detail; a
        // body such as {"detail":"Not enough points: 10 INR needs 1000 points."} is toasted as
        // that text instead.
        String message = "Something went wrong, please try again";
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                message = new JSONObject(new String(error.networkResponse.data)).optString("detail", message);
            } catch (JSONException e) {
                Sentry.captureException(e);
            }
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
