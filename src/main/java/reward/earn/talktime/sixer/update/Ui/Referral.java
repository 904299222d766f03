/*
 * Lets the user enter an optional referral code before the transfer screen. The phone number,
 * amount, max amount and redeem count arrive as intent extras and are passed on unchanged to
 * TransferToPayTm. The code goes with them when the server accepts it, and an empty code goes when
 * the user skips. A submit tap posts the trimmed code and reads an allow flag from the reply, with
 * the button dimmed and unclickable meanwhile. A keyboard listener lifts the submit button above
 * the soft keyboard and drops it back when the keyboard closes.
 */
package reward.earn.talktime.sixer.update.Ui;

import helper.KeyboardHeightProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import io.sentry.Sentry;
import io.sentry.android.core.SentryLogcatAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import api.client.SignedJsonRequest;

import reward.earn.talktime.sixer.update.R;

public class Referral extends AppCompatActivity {

    RelativeLayout rootLayout;
    ExtendedFloatingActionButton submitButton;
    EditText codeInput;
    /**
     * These four extras are read once in onCreate and only forwarded; a missing extra is null and
     * is forwarded as null.
     */
    String phoneNumber;
    String amount;
    String maxAmount;
    String redeemTimes;
    TextInputLayout codeInputLayout;
    FloatingActionButton backButton;
    TextView skipTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_referral_code);
        phoneNumber=getIntent().getStringExtra("phonenumber");
        amount=getIntent().getStringExtra("amount");
        maxAmount=getIntent().getStringExtra("max_amount");
        redeemTimes=getIntent().getStringExtra("redeemtimes");
        rootLayout=findViewById(R.id.rl_enter_phone_number_root);
        submitButton =findViewById(R.id.ext_fab_details_submit);
        codeInput=findViewById(R.id.et_referral_code_input);
        codeInputLayout=findViewById(R.id.tl_referral_code_input);
        backButton=findViewById(R.id.back_button);
        skipTextView=findViewById(R.id.tv_skip);

        Window window=getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.homeBackGroundLight));

        // Resting bottom margin for the submit button, 80dp converted to pixels; at density 2.0
        // this is 160px.
        final int defaultMarginPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                80,
                getResources().getDisplayMetrics()
        );
        // The provider reports keyboard height changes for rootLayout; it is not kept in a field,
        // so its callback is the only link back to this screen.
        new KeyboardHeightProvider(this, getWindowManager(), rootLayout, new KeyboardHeightProvider.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height, boolean keyboardOpen, boolean isLandscape) {
                SentryLogcatAdapter.d("keyboard listener", "keyboardHeight: " + height + " keyboardOpen: "+ keyboardOpen + " isLandscape: "+ isLandscape);
                if (keyboardOpen) {
                    // Adds a 34dp gap above the keyboard: with a 700px keyboard at density 2.0,
                    // 34dp is 68px and the bottom margin becomes 768px.
                    int newHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            34,
                            getResources().getDisplayMetrics()
                    );
                    int totalHeight = height + newHeight;
                    SentryLogcatAdapter.d("keyboard listener", "openheight: " + height + " newheight: " + newHeight + " totalheight: " + totalHeight);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, totalHeight);  // keep others unchanged
                    submitButton.setLayoutParams(params);

                } else {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, defaultMarginPx);  // keep others unchanged
                    submitButton.setLayoutParams(params);

                    // Clearing focus when the keyboard closes takes the cursor out of the code
                    // field, so it no longer looks active.
                    codeInput.clearFocus();

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Referral.this.onBackPressed();
            }
        });

        // The click handler is attached only when the button's text from the layout is exactly
        // "Submit" at this point; with any other text the button gets no listener.
        if(submitButton.getText().toString().equals("Submit")) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is locked before the empty check, so the empty-input branch, a
                    // rejected code and a network error each restore its text, alpha and
                    // clickability.
                    submitButton.setClickable(false);
                    submitButton.setAlpha(0.5f);
                    submitButton.setText("Validating...");
                    // Emptiness is tested on the raw text, while the body carries the trimmed
                    // code; a field of only spaces passes this test and is sent as an empty
                    // string.
                    if (!codeInput.getText().toString().isEmpty()) {
                        try {


                            JSONObject jsonBody = new JSONObject();
                            jsonBody.put("code", codeInput.getText().toString().trim());

                            // The request object is not stored; its two listeners decide what
                            // happens next.
                            new SignedJsonRequest(
                                    getString(R.string.base_url) + "paytm/referral/valid/",
                                    jsonBody,
                                    Referral.this,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject o) {
                                            onSuccess(o);
                                        }

                                        public void onSuccess(JSONObject response) {
                                            Log.d("USER_CREATED", response.toString() + "success");
                                            Log.d("REFCODE", "valid code response");
                                            try {
                                                // allow true moves on with the code, and false keeps
                                                // the user here with an "Invalid Code" helper under
                                                // the field; a reply without an allow boolean throws
                                                // and is reported to Sentry.
                                                if (response.getBoolean("allow")) {
                                                    Log.d("REFCODE", "valid code");
                                                    Intent intent = new Intent(Referral.this, TransferToPayTm.class);
                                                    intent.putExtra("phonenumber", phoneNumber);
                                                    intent.putExtra("amount", amount);
                                                    // The untrimmed field text is forwarded, although
                                                    // the trimmed form is the one that was validated.
                                                    intent.putExtra("referalcode", codeInput.getText().toString());
                                                    intent.putExtra("max_amount", maxAmount);
                                                    intent.putExtra("redeemtimes", redeemTimes);
                                                    startActivity(intent);
                                                    // finish drops this screen, so Back from the
                                                    // transfer screen does not return to code entry.
                                                    finish();
                                                } else {
                                                    Log.d("REFCODE", "invalid code");
                                                    submitButton.setText("Submit");
                                                    submitButton.setAlpha(1);
                                                    submitButton.setClickable(true);
                                                    codeInputLayout.setHelperTextEnabled(true);
                                                    codeInputLayout.setHelperText("Invalid Code");
                                                }
                                            } catch (JSONException e) {
                                                Log.d("REFCODE", "valid code rerror");
                                                e.printStackTrace();
                                                Sentry.captureException(e);
                                            }

                                        }

                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // A network or HTTP error only unlocks the button; no
                                            // message is shown and the entered code stays in the
                                            // field for a retry.
                                            Log.d("USER_CREATED", error.getMessage() + "failed");
                                            submitButton.setText("Submit");
                                            submitButton.setAlpha(1);
                                            submitButton.setClickable(true);
                                        }
                                    }
                            );
                        } catch (JSONException ex) {
                            Sentry.captureException(ex);
                            ex.printStackTrace();
                        }
                    } else {
                        // An empty field sends no request: the button is unlocked and a toast asks
                        // for a code.
                        submitButton.setText("Submit");
                        submitButton.setAlpha(1);
                        submitButton.setClickable(true);
                        Toast.makeText(Referral.this, "Please enter your code", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forwards the same four extras with an empty referral code and makes no
                // server call.
                Intent intent = new Intent(Referral.this, TransferToPayTm.class);
                intent.putExtra("phonenumber", phoneNumber);
                intent.putExtra("amount", amount);
                intent.putExtra("referalcode", "");
                intent.putExtra("max_amount", maxAmount);
                intent.putExtra("redeemtimes", redeemTimes);
                startActivity(intent);
                finish();
            }
        });
    }


}
