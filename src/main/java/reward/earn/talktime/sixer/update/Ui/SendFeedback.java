/*
 * Collects free-text feedback and posts it as a JSON body with a single text field. A tap on send
 * trims the input and refuses empty text with a toast; otherwise it sends the request. Whether the
 * request succeeds or fails, the user gets a toast and is taken back to HomePage with this screen
 * finished. A keyboard listener moves the send button above the soft keyboard while it is open and
 * restores an 80dp bottom margin when it closes.
 */
package reward.earn.talktime.sixer.update.Ui;

import helper.KeyboardHeightProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class SendFeedback extends AppCompatActivity {

    RelativeLayout rootLayout;
    /**
     * Holds the trimmed text of the latest send tap; it is overwritten on each tap and read only
     * within that tap.
     */
    String feedbackText;
    EditText feedbackInput;
    TextInputLayout feedbackInputLayout;
    FloatingActionButton backButton;
    ExtendedFloatingActionButton sendButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        rootLayout = findViewById(R.id.rl_enter_phone_number_root);
        sendButton =findViewById(R.id.ext_fab_details_submit);
        feedbackInput=findViewById(R.id.et_feedback_input);
        feedbackInputLayout=findViewById(R.id.tl_referral_code_input);
        backButton=findViewById(R.id.back_button);

        Window window=getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.homeBackGroundLight));

        // Pixel value of 80dp, the button's bottom margin while no keyboard shows; for example
        // 240px at density 3.0.
        final int defaultMarginPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                80,
                getResources().getDisplayMetrics()
        );
        new KeyboardHeightProvider(this, getWindowManager(), rootLayout, new KeyboardHeightProvider.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height, boolean keyboardOpen, boolean isLandscape) {
                SentryLogcatAdapter.d("keyboard listener", "keyboardHeight: " + height + " keyboardOpen: "+ keyboardOpen + " isLandscape: "+ isLandscape);
                if (keyboardOpen) {
                    // While the keyboard is open the margin is keyboard height plus 34dp, e.g.
                    // 900px + 102px = 1002px at density 3.0, which keeps the button clear of the
                    // keyboard.
                    int newHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            34,
                            getResources().getDisplayMetrics()
                    );
                    int totalHeight = height + newHeight;
                    SentryLogcatAdapter.d("keyboard listener", "openheight: " + height + " newheight: " + newHeight + " totalheight: " + totalHeight);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sendButton.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, totalHeight);  // keep others unchanged
                    sendButton.setLayoutParams(params);

                } else {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sendButton.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, defaultMarginPx);  // keep others unchanged
                    sendButton.setLayoutParams(params);

                    // Dropping focus on close stops the field from looking active after the
                    // keyboard hides.
                    feedbackInput.clearFocus();

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the normal back handling, so the header button acts like the system
                // Back key.
                SendFeedback.this.onBackPressed();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming first means a message of only spaces or line breaks counts as empty.
                feedbackText= feedbackInput.getText().toString().trim();

                if(!feedbackText.equals("")){
                    JSONObject jsonBody = new JSONObject();

                    try {
                        // The key is fixed and the value a String; the catch below exists for the
                        // checked exception that JSONObject.put declares.
                        jsonBody.put("text", feedbackText);

                        // The send button is disabled while the request is in flight, so the same
                        // feedback is posted once; either answer closes this screen.
                        sendButton.setEnabled(false);
                        new SignedJsonRequest(getString(R.string.base_url) + "messaging/feedback/", jsonBody, SendFeedback.this,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject o) {
                                        onSuccess(o);
                                    }

                                    public void onSuccess(JSONObject response) {

                                        Toast.makeText(SendFeedback.this, "Thanks for your valuable feedback",Toast.LENGTH_SHORT).show();
                                        // CLEAR_TOP with NEW_TASK brings HomePage forward and
                                        // clears activities above an existing HomePage in its
                                        // task, and finish then removes this screen.
                                        Intent intent=new Intent(SendFeedback.this, HomePage.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                        SentryLogcatAdapter.d("post_responses",""+response.toString());
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A failed post also leaves the screen and the typed text
                                        // is lost, so a retry means typing the feedback again.
                                        Toast.makeText(SendFeedback.this, "Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                                        Intent intent=new Intent(SendFeedback.this, HomePage.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                        SentryLogcatAdapter.d("post_response",""+error.getMessage());
                                    }
                                });



                    } catch (JSONException ex) {
                        Sentry.captureException(ex);
                        ex.printStackTrace();
                    }
                }else{
                    // Empty text sends nothing and leaves the send button enabled.
                    Toast.makeText(getApplicationContext(), "Fields are empty",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
