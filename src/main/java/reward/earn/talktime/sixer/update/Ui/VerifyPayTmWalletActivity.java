/*
 * Verifies a phone number and links it to the Firebase user who is already signed in. The send
 * button checks for exactly 10 characters and posts the number to the backend. A success response
 * calls sendVerificationCode with a "+91" prefix, and Firebase then reports back through
 * verificationCallbacks. onCodeSent stores verificationId and swaps the number-entry views for six
 * one-digit code boxes, which the verify button joins into a credential and links to the user;
 * onVerificationCompleted links a credential Firebase produced itself. phoneNumber, verificationId
 * and the visibility of the two view groups plus the loading image are the state these callbacks
 * share, and a keyboard listener moves the send button above the soft keyboard.
 */
package reward.earn.talktime.sixer.update.Ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthMissingActivityForRecaptchaException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.Sentry;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import api.client.SignedJsonRequest;
import helper.KeyboardHeightProvider;
import reward.earn.talktime.sixer.update.R;

/**
 * The screen has two stages, each shown by toggling visibility: number entry (phoneInputLayout
 * with sendButton) and code entry (verifyOtpLayout with verifyButton). loadingImage stands in for
 * the buttons while a backend or Firebase request is pending.
 */
public class VerifyPayTmWalletActivity extends AppCompatActivity {
    /**
     * Six boxes, one per code character, joined in order 1 to 6 when verify is clicked.
     */
    EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6;
    TextInputLayout phoneInputContainer;
    FloatingActionButton backButton;
    /**
     * Set only when the send button is clicked and passes the length check, then read later by the
     * backend success listener to build the "+91" number.
     */
    String phoneNumber;
    EditText phoneNumberInput;
    LinearLayout phoneInputLayout, verifyOtpLayout;
    ExtendedFloatingActionButton sendButton, verifyButton;
    RelativeLayout rootLayout;
    ImageView loadingImage;

    /**
     * Null until onCodeSent supplies it; the verify click builds a credential only when it is set.
     */
    private String verificationId;
    private PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Built once in onCreate and passed to every verifyPhoneNumber call, so it must exist before
     * the backend success path can call sendVerificationCode.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_verify_pay_tm_wallet);
        rootLayout = findViewById(R.id.main_root_layout);
        sendButton = findViewById(R.id.send_otp_button);
        phoneNumberInput = findViewById(R.id.phone_number_input);
        phoneInputContainer = findViewById(R.id.phone_input_container);
        backButton = findViewById(R.id.back_button);
        verifyButton = findViewById(R.id.verify_otp_button);
        phoneInputLayout = findViewById(R.id.phone_input_linear_layout);
        verifyOtpLayout = findViewById(R.id.verify_otp_linearlayout);
        loadingImage = findViewById(R.id.loading_img_view);

        otpDigit1 = findViewById(R.id.otp_edittext_1);
        otpDigit2 = findViewById(R.id.otp_edittext_2);
        otpDigit3 = findViewById(R.id.otp_edittext_3);
        otpDigit4 = findViewById(R.id.otp_edittext_4);
        otpDigit5 = findViewById(R.id.otp_edittext_5);
        otpDigit6 = findViewById(R.id.otp_edittext_6);
        getWindow().setStatusBarColor(getResources().getColor(R.color.profilepagebg));

        firebaseAuth = FirebaseAuth.getInstance();

        // Runs before any click listener is attached, so the callbacks exist by the time a send
        // click can reach sendVerificationCode.
        initializePhoneAuthCallbacks();

        Resources resources = getResources();
        // Bottom margin of the send button while the keyboard is hidden, converted from 80 dp to
        // pixels; at a display density of 2.0 it is 160 px.
        float defaultMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, resources.getDisplayMetrics());

        // The provider reports keyboard height changes for rootLayout. The listener raises the
        // send button's bottom margin so the button stays above the open keyboard, and restores
        // the 80 dp margin when the keyboard closes.
        new KeyboardHeightProvider(this, getWindowManager(), rootLayout, new KeyboardHeightProvider.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight, boolean isOpen, boolean isLandscape) {
                SentryLogcatAdapter.d("keyboard listener", "keyboardHeight: " + keyboardHeight + " keyboardOpen: " + isOpen + " isLandscape: " + isLandscape);

                if (isOpen) {
                    // A 34 dp gap is added on top of the keyboard height. For example, a 700 px
                    // keyboard at density 3.0 gives a 102 px gap and a bottom margin of 802 px.
                    int newheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, resources.getDisplayMetrics());
                    int totalheight = keyboardHeight + newheight;
                    SentryLogcatAdapter.d("keyboard listener", "openheight: " + keyboardHeight + " newheight: " + newheight + " totalheight: " + totalheight);
                    // The cast needs the button's layout params to carry margins. Only the bottom
                    // margin changes; left, top and right are copied from the current values.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sendButton.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, totalheight);
                    // Setting the params again is what makes the new margin take effect on the
                    // next layout pass.
                    sendButton.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sendButton.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, (int) defaultMargin);
                    sendButton.setLayoutParams(layoutParams);
                    // When the keyboard closes, focus leaves the number field so the field no
                    // longer looks active with the keyboard hidden.
                    phoneNumberInput.clearFocus();
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button behaves like the system back action and leaves the
                // screen.
                onBackPressed();
            }
        });

        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only numbers that are too long are flagged while typing. Eleven characters shows
                // "Invalid Number", and nine characters hides the hint; a number that is too short
                // is caught only when send is clicked.
                if (phoneNumberInput.getText().toString().length() > 10) {
                    phoneInputContainer.setHelperTextEnabled(true);
                    phoneInputContainer.setHelperText("Invalid Number");
                } else {
                    phoneInputContainer.setHelperTextEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Typing a non-blank character in each box moves focus to the next one. Box 6 has no
        // watcher, so focus stays there, and clearing a box does not move focus back.
        otpDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trim stops a typed space from advancing focus.
                if(!s.toString().trim().isEmpty())  otpDigit2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().trim().isEmpty())  otpDigit3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().trim().isEmpty())  otpDigit4.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().trim().isEmpty())  otpDigit5.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpDigit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().trim().isEmpty())  otpDigit6.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Read at click time and kept in the field so the backend listener sends the same
                // value to Firebase.
                phoneNumber = phoneNumberInput.getText().toString();
                // Only a value of exactly 10 characters goes on. For example, "98765" or an
                // 11-character entry only shows the toast, and nothing is sent.
                if (phoneNumber.equals("") || phoneNumber.length() != 10) {
                    SentryLogcatAdapter.d("Verify Activity", "onClick: Please check");
                    Toast.makeText(VerifyPayTmWalletActivity.this, "Please Check your number", Toast.LENGTH_SHORT).show();
                } else {
                    // Both buttons hide behind the loader, so the user cannot click again while
                    // the backend check is pending.
                    loadingImage.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("number", phoneNumber);
                        // Posts {"number": phoneNumber} to the backend_uri string resource plus
                        // the check_number path. The first listener handles a success response and
                        // the second handles any Volley error.
                        new SignedJsonRequest(getString(R.string.backend_uri) + "api/number_verify/check_number/", jsonObject, getApplicationContext(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Any success response moves on to the SMS step; its body is only
                                // logged.
                                handleResponse(response);
                            }

                            public void handleResponse(JSONObject response) {
                                Log.d("number_response", response.toString());
                                // Adds the country code before asking Firebase to send the code,
                                // so 9876543210 becomes +919876543210.
                                sendVerificationCode("+91" + phoneNumber);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Any error gives the send button back. The whole screen is reset,
                                // with a message, when the backend error body matches this exact
                                // message text.
                                loadingImage.setVisibility(View.GONE);
                                sendButton.setVisibility(View.VISIBLE);
                                // Volley leaves networkResponse null when no HTTP response
                                // arrived, such as on a timeout, so only the send button is
                                // restored in that case.
                                NetworkResponse networkResponse = volleyError.networkResponse;
                                if (networkResponse != null && networkResponse.data != null) {
                                    try {
                                        // The body bytes are decoded with the charset from the
                                        // response headers before being parsed as JSON.
                                        String jsonString = new String(networkResponse.data,
                                                HttpHeaderParser.parseCharset(networkResponse.headers));
                                        SentryLogcatAdapter.d("number_response", "" + jsonString);
                                        JSONObject obj = new JSONObject(jsonString);
                                        SentryLogcatAdapter.d("number_response", "" + obj.getString("error"));

                                        // getString throws when the body has no "error" key; the
                                        // catch below handles that, so such errors leave only the
                                        // restored send button.
                                        if (obj.getString("error").equals("Number already in use by many devices")) {
                                            // Puts the screen back to the number-entry stage with
                                            // empty code boxes and the number field editable
                                            // again.
                                            phoneNumberInput.setEnabled(true);
                                            loadingImage.setVisibility(View.GONE);
                                            phoneInputLayout.setVisibility(View.VISIBLE);
                                            sendButton.setVisibility(View.VISIBLE);
                                            verifyOtpLayout.setVisibility(View.GONE);
                                            verifyButton.setVisibility(View.GONE);
                                            otpDigit1.setText(null);
                                            otpDigit2.setText(null);
                                            otpDigit3.setText(null);
                                            otpDigit4.setText(null);
                                            otpDigit5.setText(null);
                                            otpDigit6.setText(null);
                                            Toast.makeText(VerifyPayTmWalletActivity.this, "This number is already in use. So, Try another number", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        // Any parse failure is reported to Sentry, and the screen
                                        // stays as restored above.
                                        Sentry.captureException(e);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // put on a new JSONObject with a String value reaches here only if
                        // org.json rejects the entry. The loader then stays visible and both
                        // buttons stay hidden.
                        Sentry.captureException(e);
                        e.printStackTrace();
                    }
                }
            }
        });

        // Second stage: joins the six boxes into a code and links the resulting credential to the
        // signed-in user.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every box must hold at least one non-blank character, or only the toast is shown
                // and no request starts.
                if (otpDigit1.getText().toString().trim().isEmpty() || otpDigit2.getText().toString().trim().isEmpty() || otpDigit3.getText().toString().trim().isEmpty() || otpDigit4.getText().toString().trim().isEmpty() || otpDigit5.getText().toString().trim().isEmpty() || otpDigit6.getText().toString().trim().isEmpty()) {
                    Toast.makeText(VerifyPayTmWalletActivity.this, "Please enter the code", Toast.LENGTH_SHORT).show();
                } else {
                    // Hides both buttons behind the loader while Firebase checks the code.
                    loadingImage.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.GONE);
                    // Joins the trimmed boxes in order; boxes holding 1, 2, 3, 4, 5 and 6 give
                    // "123456".
                    String otp = otpDigit1.getText().toString().trim() +
                            otpDigit2.getText().toString().trim() +
                            otpDigit3.getText().toString().trim() +
                            otpDigit4.getText().toString().trim() +
                            otpDigit5.getText().toString().trim() +
                            otpDigit6.getText().toString().trim();

                    if (verificationId != null) {
                        // Pairs the id from onCodeSent with the typed code. Firebase checks the
                        // code only when the credential is used in linkWithCredential.
                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
                        // Links the phone credential to the current Firebase user. Because the
                        // listeners are registered with this activity, they are scoped to its
                        // lifecycle. Any failure resets to the number-entry stage and shows the
                        // "already in use" toast, whatever the cause.
                        firebaseAuth.getCurrentUser().linkWithCredential(credential).addOnFailureListener(VerifyPayTmWalletActivity.this, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Sentry.captureException(e);
                                Log.d("number_response", e.getMessage() + " - " + e.getLocalizedMessage());
                                phoneNumberInput.setEnabled(true);
                                loadingImage.setVisibility(View.GONE);
                                phoneInputLayout.setVisibility(View.VISIBLE);
                                sendButton.setVisibility(View.VISIBLE);
                                verifyOtpLayout.setVisibility(View.GONE);
                                verifyButton.setVisibility(View.GONE);
                                otpDigit1.setText(null);
                                otpDigit2.setText(null);
                                otpDigit3.setText(null);
                                otpDigit4.setText(null);
                                otpDigit5.setText(null);
                                otpDigit6.setText(null);
                                Toast.makeText(VerifyPayTmWalletActivity.this, "This number is already in use. So, Try another number", Toast.LENGTH_LONG).show();

                            }
                        }).addOnCompleteListener(VerifyPayTmWalletActivity.this, new OnCompleteListener() {
                            @Override
                            public void onComplete(@NonNull Task authResultTask) {
                                if (authResultTask.isSuccessful()) {
                                    Log.d("number_response", "Firebase Authentication Successful");
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("number", phoneNumber);
                                        // On success the screen closes through the back action,
                                        // returning to the previous screen.
                                        Toast.makeText(VerifyPayTmWalletActivity.this, "Phone Number verification successful", Toast.LENGTH_LONG).show();
                                        onBackPressed();
                                    } catch (JSONException e) {
                                        Sentry.captureException(e);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts Firebase phone verification for a number that already carries its country code. The
     * result arrives later through verificationCallbacks rather than as a return value.
     */
    private void sendVerificationCode(String number) {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(firebaseAuth)
                        .setPhoneNumber(number)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity for callback binding
                        .setCallbacks(verificationCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();

        // Returns at once; the code-sent, completed or failed callback fires later on this
        // activity.
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Builds the three Firebase callbacks that drive the screen after a send. onCodeSent moves to
     * code entry, onVerificationCompleted links without typed input, and onVerificationFailed
     * returns to the send button.
     */
    private void initializePhoneAuthCallbacks() {
        verificationCallbacks =
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("number", phoneNumber);
                            // This failure path resets the screen the same way as the manual path.
                            firebaseAuth.getCurrentUser().linkWithCredential(phoneAuthCredential).addOnFailureListener(VerifyPayTmWalletActivity.this, new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            Log.d("number_response", e.getMessage() + " - " + e.getLocalizedMessage());
                                            phoneNumberInput.setEnabled(true);
                                            loadingImage.setVisibility(View.GONE);
                                            phoneInputLayout.setVisibility(View.VISIBLE);
                                            sendButton.setVisibility(View.VISIBLE);
                                            verifyOtpLayout.setVisibility(View.GONE);
                                            verifyButton.setVisibility(View.GONE);
                                            otpDigit1.setText(null);
                                            otpDigit2.setText(null);
                                            otpDigit3.setText(null);
                                            otpDigit4.setText(null);
                                            otpDigit5.setText(null);
                                            otpDigit6.setText(null);
                                            Toast.makeText(VerifyPayTmWalletActivity.this, "This number is already in use. So, Try another number", Toast.LENGTH_LONG).show();
                                            Sentry.captureException(e);
                                        }
                                    }).addOnCompleteListener(VerifyPayTmWalletActivity.this, new OnCompleteListener() {
                                        @Override
                                        public void onComplete(@NonNull Task authResultTask) {
                                            // Success matches the manual path: a toast, then the
                                            // screen closes.
                                            if (authResultTask.isSuccessful()) {
                                                Log.d("number_response", "Firebase Authentication Successful");
                                                Toast.makeText(VerifyPayTmWalletActivity.this, "Phone Number verification successful", Toast.LENGTH_LONG).show();
                                                onBackPressed();
                                            }
                                        }
                                    }
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Sentry.captureException(e);
                        }
                        // Logged as soon as the link request is started, before its outcome is
                        // known.
                        SentryLogcatAdapter.d("Verify_Activity", "Verification completed automatically");
                    }

                    @Override
                    public void onVerificationFailed(@NonNull FirebaseException e) {
                        Sentry.captureException(e);
                        loadingImage.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        // An invalid-credentials error and a missing reCAPTCHA activity both show
                        // the same "Invalid request" toast.
                        if (e instanceof FirebaseAuthInvalidCredentialsException) {
                            SentryLogcatAdapter.d("Verify_Activity", "Invalid Request");
                            Toast.makeText(getApplicationContext(), "Invalid request, Please try again later", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof FirebaseTooManyRequestsException) {
                            SentryLogcatAdapter.d("Verify_Activity", "SMS quota exceeded");
                            Toast.makeText(getApplicationContext(), "SMS Limit exceeded, Please try again later", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof FirebaseAuthMissingActivityForRecaptchaException) {
                            SentryLogcatAdapter.d("Verify_Activity", "Attempted with null activity");
                            Toast.makeText(getApplicationContext(), "Invalid request, Please try again later", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other Firebase failure gets a generic retry message.
                            Toast.makeText(getApplicationContext(), "Failed to send OTP. Try again.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCodeSent(@NonNull String verificationId,
                                           @NonNull PhoneAuthProvider.ForceResendingToken token) {
                        // The SMS verification code has been sent to the provided phone number, we
                        // now need to ask the user to enter the code and then construct a credential
                        // by combining the code with a verification ID.
                        VerifyPayTmWalletActivity.this.verificationId = verificationId;
                        resendToken = token;

                        // Switches to the code-entry stage: the loader and the number views hide,
                        // and the code boxes and verify button appear.
                        loadingImage.setVisibility(View.GONE);
                        phoneInputLayout.setVisibility(View.GONE);
                        sendButton.setVisibility(View.GONE);
                        verifyOtpLayout.setVisibility(View.VISIBLE);
                        verifyButton.setVisibility(View.VISIBLE);
                        SentryLogcatAdapter.d("Verify_Activity", verificationId);
                    }
                };
    }
}
