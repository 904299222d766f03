/*
 * Walks the user through verifying an Indian mobile number in two stages on one screen. A 10-digit
 * number is checked locally and posted with a +91 prefix to request an OTP; the six boxes are then
 * joined and posted for verification, and success clears back to HomePage. Click handlers and
 * request callbacks switch which of the phone section, OTP section, buttons and loading image are
 * visible to mark the active stage. A CountDownTimer gates the resend link, and its absolute end
 * time is saved with the number so a recreated activity can restore the OTP stage and the
 * remaining countdown.
 */
package reward.earn.talktime.sixer.update.Ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import helper.KeyboardHeightProvider;

import io.sentry.Sentry;
import io.sentry.android.core.SentryLogcatAdapter;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.R;

public class VerifyMobileActivity extends AppCompatActivity {

    // ── Layout references ─────────────────────────────────────────────────────
    RelativeLayout rootLayout;
    ExtendedFloatingActionButton sendOtpButton;
    EditText phoneInput;
    TextInputLayout phoneInputLayout;
    FloatingActionButton backButton;
    ExtendedFloatingActionButton verifyButton;
    LinearLayout phoneLayout;
    LinearLayout otpLayout;
    /**
     * Shown in place of the active button while a send or verify request is pending.
     */
    ImageView loadingIndicator;

    // Resend timer
    TextView resendTimerText;
    TextView resendOtpText;

    // OTP individual boxes
    EditText otpBox1, otpBox2, otpBox3, otpBox4, otpBox5, otpBox6;

    /**
     * Created in onCreate, dismissed in onDestroy if still showing; its callback drives
     * adjustButtonMargins.
     */
    KeyboardHeightProvider keyboardHelper;

    /**
     * At most one countdown runs at a time, because startResendTimer cancels the previous one
     * before replacing it.
     */
    private CountDownTimer resendTimer;
    /**
     * Raw 10 digits without country code, assigned on each Send OTP tap before validation and
     * restored from saved state; null until then, which onResendClick and onVerifyClick check.
     */
    String phoneNumber;
    /**
     * Wall-clock millis at which the countdown ends, or 0 when none is running; kept absolute so
     * onSaveInstanceState can store it and onCreate can work out what remains.
     */
    private long timerEndEpoch = 0;

    // ─── Resend timer ────────────────────────────────────────────────────────

    private void startResendTimer(long durationMs) {
        // Cancelling first stops an older timer from later firing onFinish and showing the resend
        // link while the new countdown is still running.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        timerEndEpoch = System.currentTimeMillis() + durationMs;
        resendTimerText.setVisibility(View.VISIBLE);
        resendOtpText.setVisibility(View.GONE);

        resendTimer = new CountDownTimer(durationMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 95,000 ms left gives 95000 / 60000 = 1 minute and (95000 % 60000) /
                // 1000 = 35 seconds, shown as "Resend OTP in 01:35".
                long minutes = millisUntilFinished / 60000;
                long seconds = (millisUntilFinished % 60000) / 1000;
                resendTimerText.setText(
                        String.format("Resend OTP in %02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                // A saved 0 tells onCreate to show the resend link straight away rather than
                // restart a countdown.
                timerEndEpoch = 0;
                resendTimerText.setVisibility(View.GONE);
                resendOtpText.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    // ─── verify-otp ───────────────────────────────────────────────────────────

    private void verifyOtp(String otp) {
        // Posts the OTP with the same +91-prefixed number used for send-otp; onVerifyClick has
        // already hidden the verify button and shown the loading image, so each failure path below
        // reverses that.
        try {
            JSONObject body = new JSONObject();
            body.put("mobile", "+91" + phoneNumber);
            body.put("otp", otp);

            ApiClient.post(
                    getString(R.string.base_url) + "api/user/mobile/verify-otp/",
                    body,
                    this,
                    new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // Stops further ticks from updating views of an activity that is about
                            // to finish.
                            if (resendTimer != null) resendTimer.cancel();
                            Toast.makeText(VerifyMobileActivity.this,
                                    "Mobile number verified successfully!",
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(VerifyMobileActivity.this, HomePage.class);
                            // If HomePage is already in the task, CLEAR_TOP closes the activities
                            // above it, so back does not return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            SentryLogcatAdapter.d("VerifyMobile", "verify-otp error: " + error.getMessage());
                            loadingIndicator.setVisibility(View.GONE);
                            verifyButton.setVisibility(View.VISIBLE);

                            String msg;
                            // 403 and 503 get a fixed message without reading the body. Otherwise
                            // a JSON body's first "otp" entry wins over "detail", e.g.
                            // {"otp":["Invalid OTP"]} shows "Invalid OTP"; a non-JSON body or an
                            // error response without data falls back to the invalid-OTP text, and
                            // no response at all means a network failure.
                            if (error.networkResponse != null
                                    && (error.networkResponse.statusCode == 403
                                    || error.networkResponse.statusCode == 503)) {
                                msg = "Something went wrong. Please try again later.";
                            } else if (error.networkResponse != null && error.networkResponse.data != null) {
                                try {
                                    JSONObject err = new JSONObject(new String(error.networkResponse.data));
                                    if (err.has("otp")) {
                                        msg = err.getJSONArray("otp").getString(0);
                                    } else if (err.has("detail")) {
                                        msg = err.getString("detail");
                                    } else {
                                        msg = "Invalid OTP. Please try again.";
                                    }
                                } catch (Exception e) {
                                    msg = "Invalid OTP. Please try again.";
                                }
                            } else if (error.networkResponse != null) {
                                msg = "Invalid OTP. Please try again.";
                            } else {
                                msg = "Network error. Please check your connection.";
                            }
                            Toast.makeText(VerifyMobileActivity.this, msg, Toast.LENGTH_LONG).show();

                            // When the server text says attempts are used up or the code expired,
                            // the countdown is dropped and the resend link shown at once so a new
                            // code can be requested; this depends on the exact wording the server
                            // returns.
                            if (msg.contains("Too many") || msg.contains("expired")) {
                                if (resendTimer != null) resendTimer.cancel();
                                timerEndEpoch = 0;
                                resendTimerText.setVisibility(View.GONE);
                                resendOtpText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (JSONException e) {
            // No request was sent on this path, so the loading state is undone.
            Sentry.captureException(e);
            loadingIndicator.setVisibility(View.GONE);
            verifyButton.setVisibility(View.VISIBLE);
        }
    }

    // ─── OTP field helpers ────────────────────────────────────────────────────

    private void clearOtpFields() {
        // Each setText fires that box's watcher, but empty text moves no focus, so focus lands on
        // the first box as requested below.
        otpBox1.setText("");
        otpBox2.setText("");
        otpBox3.setText("");
        otpBox4.setText("");
        otpBox5.setText("");
        otpBox6.setText("");
        otpBox1.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        if (imm != null) imm.showSoftInput(otpBox1, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Moves the verify button when it is visible, otherwise the send button. With the keyboard up
     * the bottom margin becomes keyboard height plus 34dp, e.g. a 700px keyboard at density 2
     * gives 700 + 68 = 768px; when it hides, the margin returns to defaultMargin and the phone
     * field loses focus.
     */
    private void adjustButtonMargins(Resources resources, int defaultMargin,
                                     int keyboardHeight, boolean isKeyboardVisible, boolean heightChanged) {
        View activeButton = (verifyButton.getVisibility() == View.VISIBLE) ? verifyButton : sendOtpButton;
        if (isKeyboardVisible) {
            int adjustment = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, resources.getDisplayMetrics());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activeButton.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, keyboardHeight + adjustment);
            activeButton.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activeButton.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, defaultMargin);
            activeButton.setLayoutParams(params);
            phoneInput.clearFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);

        // ── Bind views ────────────────────────────────────────────────────────
        rootLayout       = findViewById(R.id.rootLayout);
        sendOtpButton    = findViewById(R.id.submit_button);
        phoneInput       = findViewById(R.id.phone_input);
        phoneInputLayout = findViewById(R.id.phone_input_layout);
        backButton       = findViewById(R.id.back_button);
        verifyButton     = findViewById(R.id.verify_button);
        phoneLayout      = findViewById(R.id.phoneLayout);
        otpLayout        = findViewById(R.id.otpLayout);
        loadingIndicator = findViewById(R.id.otpLoadingImageView);
        resendTimerText  = findViewById(R.id.resend_timer_text);
        resendOtpText    = findViewById(R.id.resend_otp_text);
        otpBox1          = findViewById(R.id.otp_box_1);
        otpBox2          = findViewById(R.id.otp_box_2);
        otpBox3          = findViewById(R.id.otp_box_3);
        otpBox4          = findViewById(R.id.otp_box_4);
        otpBox5          = findViewById(R.id.otp_box_5);
        otpBox6          = findViewById(R.id.otp_box_6);

        getWindow().setStatusBarColor(getResources().getColor(R.color.win2earn));

        // The OTP stage is restored only when saved state says it was showing and a number exists;
        // otherwise the screen starts at the phone stage from the layout defaults.
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phone_number");
            boolean showOtp = savedInstanceState.getBoolean("otp_screen_visible", false);

            // OTP view should be revealed only when a phone number is available.
            if (showOtp && phoneNumber != null) {
                phoneInput.setText(phoneNumber);
                phoneInput.setEnabled(false);
                phoneLayout.setVisibility(View.GONE);
                sendOtpButton.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                verifyButton.setVisibility(View.VISIBLE);

                // Example: a saved end of now + 45,000 ms restarts a 45 s countdown; a saved 0 or
                // a time already past gives a remaining value that is not positive, so the resend
                // link shows instead.
                long savedEnd = savedInstanceState.getLong("timer_end_epoch", 0);
                long remaining = savedEnd - System.currentTimeMillis();
                if (remaining > 0) {
                    startResendTimer(remaining);
                } else {
                    resendTimerText.setVisibility(View.GONE);
                    resendOtpText.setVisibility(View.VISIBLE);
                }
            }
        }

        // ── Keyboard setup ────────────────────────────────────────────────────
        final Resources resources = getResources();
        // 80dp in pixels, the bottom margin put back when the keyboard hides.
        final int defaultMargin =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, resources.getDisplayMetrics());

        keyboardHelper = new KeyboardHeightProvider(
                this,
                getWindowManager(),
                rootLayout,
                (keyboardHeight, isKeyboardVisible, heightChanged) ->
                        adjustButtonMargins(resources, defaultMargin, keyboardHeight, isKeyboardVisible, heightChanged)
        );

        // ── Back button ───────────────────────────────────────────────────────

        backButton.setOnClickListener(this::onBackClick);

        // ── Phone number validation ───────────────────────────────────────────
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence s, int i, int before, int count) {
                // Live hints only: over 10 characters warns about the country code, exactly 10
                // must start with 6-9 and be all digits, and shorter input clears the hint;
                // onSendOtpClick still validates on submit.
                String text = s.toString().trim();
                if (text.length() > 10) {
                    phoneInputLayout.setHelperTextEnabled(true);
                    phoneInputLayout.setHelperText("Enter 10-digit number without country code");
                } else if (text.length() == 10 && !text.matches("[6-9]\\d{9}")) {
                    phoneInputLayout.setHelperTextEnabled(true);
                    phoneInputLayout.setHelperText("Enter a valid Indian mobile number");
                } else {
                    phoneInputLayout.setHelperTextEnabled(false);
                }
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // ── OTP box navigation ────────────────────────────────────────────────
        setupOtpFields();

        // ── Button listeners ──────────────────────────────────────────────────
        sendOtpButton.setOnClickListener(this::onSendOtpClick);
        resendOtpText.setOnClickListener(this::onResendClick);
        verifyButton.setOnClickListener(this::onVerifyClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching the destroyed activity's views.
        if (resendTimer != null) resendTimer.cancel();
        if (keyboardHelper != null && keyboardHelper.isShowing()) {
            keyboardHelper.dismiss();
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSendOtpClick(View v) {
        phoneNumber = phoneInput.getText().toString().trim();

        // Length is checked before the pattern so each case gets its own toast; e.g. "98765" fails
        // length and "5876543210" fails the 6-9 first digit.
        if (phoneNumber.length() != 10) {
            Toast.makeText(this, "Please enter a valid 10-digit mobile number",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!phoneNumber.matches("[6-9]\\d{9}")) {
            Toast.makeText(this, "Please enter a valid Indian mobile number",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        }
        phoneInput.clearFocus();

        loadingIndicator.setVisibility(View.VISIBLE);
        // The send button stays hidden until sendOtp's callback either moves to the OTP stage or
        // restores it on error.
        sendOtpButton.setVisibility(View.GONE);

        sendOtp();
    }

    private void onResendClick(View v) {
        // Guards against a resend before any number has been stored.
        if (phoneNumber == null) return;
        // Clears old digits so they are not mixed with the new code.
        clearOtpFields();
        resendOtpText.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        // sendOtp's success path restarts the two-minute countdown.
        sendOtp();
    }

    private void onVerifyClick(View v) {
        // Each box is trimmed and joined in order; fewer than six characters in total is rejected
        // before any request.
        String otp = otpBox1.getText().toString().trim()
                + otpBox2.getText().toString().trim()
                + otpBox3.getText().toString().trim()
                + otpBox4.getText().toString().trim()
                + otpBox5.getText().toString().trim()
                + otpBox6.getText().toString().trim();
        if (otp.length() < 6) {
            Toast.makeText(this, "Please enter the complete 6-digit OTP",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a stored number there is nothing to verify against, so no request is sent.
        if (phoneNumber == null) {
            Toast.makeText(this, "Session expired. Please go back and try again.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        loadingIndicator.setVisibility(View.VISIBLE);
        verifyButton.setVisibility(View.GONE);
        verifyOtp(otp);
    }

    /**
     * Backspace on an empty box moves focus to the previous box and clears it, consuming the
     * event; prev is -1 for the first box, so there it returns false and the event passes on. Only
     * key-down counts, so the matching key-up does not step back twice. Example: boxes hold 1, 2,
     * 3 and box 4 is empty; delete in box 4 focuses box 3 and empties it, and the empty text does
     * not trigger the watcher's forward jump.
     */
    private static boolean handleOtpKey(EditText[] boxes, int i, int prev, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && boxes[i].getText().toString().isEmpty() && prev >= 0) {
            boxes[prev].requestFocus();
            boxes[prev].setText("");
            return true;
        }
        return false;
    }

    private void sendOtp() {
        // Shared by the first send and by resend; e.g. 9876543210 is posted as +919876543210.
        try {
            JSONObject body = new JSONObject();
            body.put("mobile", "+91" + phoneNumber);

            ApiClient.post(
                    getString(R.string.base_url) + "api/user/mobile/send-otp/",
                    body,
                    this,
                    new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            loadingIndicator.setVisibility(View.GONE);
                            phoneLayout.setVisibility(View.GONE);
                            sendOtpButton.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            verifyButton.setVisibility(View.VISIBLE);
                            phoneInput.setEnabled(false);
                            resendOtpText.setVisibility(View.GONE);
                            // 2 * 60 * 1000 = 120,000 ms before the resend link returns.
                            startResendTimer(2 * 60 * 1000);
                            Toast.makeText(VerifyMobileActivity.this,
                                    "OTP sent to +91" + phoneNumber,
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            String rawBody = (error.networkResponse != null && error.networkResponse.data != null)
                                    ? new String(error.networkResponse.data) : "no body";
                            SentryLogcatAdapter.d("VerifyMobile", "send-otp error rc="
                                    + (error.networkResponse != null ? error.networkResponse.statusCode : "null")
                                    + " body=" + rawBody);

                            // Any error returns the screen to the phone stage with input enabled,
                            // also for a resend from the OTP stage, so the number must be
                            // submitted again.
                            loadingIndicator.setVisibility(View.GONE);
                            phoneLayout.setVisibility(View.VISIBLE);
                            sendOtpButton.setVisibility(View.VISIBLE);
                            phoneInput.setEnabled(true);
                            otpLayout.setVisibility(View.GONE);
                            verifyButton.setVisibility(View.GONE);

                            String msg;
                            // Message priority: first entry of a "mobile" field error, then
                            // "detail", then generic text; no response at all means a network
                            // failure.
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                try {
                                    JSONObject err = new JSONObject(new String(error.networkResponse.data));
                                    if (err.has("mobile")) {
                                        msg = err.getJSONArray("mobile").getString(0);
                                    } else if (err.has("detail")) {
                                        msg = err.getString("detail");
                                    } else {
                                        msg = "Failed to send OTP. Try again.";
                                    }
                                } catch (Exception e) {
                                    msg = "Failed to send OTP. Try again.";
                                }
                            } else if (error.networkResponse != null) {
                                msg = "Failed to send OTP. Try again.";
                            } else {
                                msg = "Network error. Please check your connection.";
                            }

                            // Maps the server's already_verified code to readable text; any other
                            // detail string is shown as received.
                            if ("already_verified".equals(msg)) {
                                msg = "This number is already verified.";
                            }
                            Toast.makeText(VerifyMobileActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    });

        } catch (JSONException e) {
            // No request was sent on this path, so the send button is shown again.
            Sentry.captureException(e);
            loadingIndicator.setVisibility(View.GONE);
            sendOtpButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupOtpFields() {
        // The array order sets navigation order: the text watcher jumps forward on any non-empty
        // input (none after the sixth box) and the key listener steps back on backspace.
        EditText[] boxes = {otpBox1, otpBox2, otpBox3, otpBox4, otpBox5, otpBox6};
        for (int i = 0; i < boxes.length; i++) {
            final int idx = i;
            boxes[i].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().trim().isEmpty() && idx + 1 < boxes.length) {
                        boxes[idx + 1].requestFocus();
                    }
                }
                @Override public void afterTextChanged(Editable s) {}
            });
            // -1 for the first box, which handleOtpKey treats as having no previous box.
            final int prev = i - 1;
            boxes[i].setOnKeyListener((v, keyCode, event) -> handleOtpKey(boxes, idx, prev, v, keyCode, event));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone_number", phoneNumber);
        // The stage is taken from otpLayout's visibility; onCreate restores it only together with
        // a non-null phone number.
        outState.putBoolean("otp_screen_visible", otpLayout.getVisibility() == View.VISIBLE);
        outState.putLong("timer_end_epoch", timerEndEpoch);
    }
}
