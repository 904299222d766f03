/*
 * Exercises the wallet number check, the referral code step and the transfer against the test
 * backend. sendNumber and codeSent take VerifyPayTmWalletActivity to the code step, enter types a
 * code, and assertReset checks that the screen went back to number entry. referral and transfer
 * open Referral and TransferToPayTm with fixed extras. The transfer tests then read the wallet's
 * history and total to see the withdrawal's effect.
 */
package app;

import static app.TestSupport.backend;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.Referral;
import reward.earn.talktime.sixer.update.Ui.TransferToPayTm;
import reward.earn.talktime.sixer.update.Ui.VerifyPayTmWalletActivity;

@RunWith(RobolectricTestRunner.class)
public class PayTmTest {
    /**
     * Box ids in digit order; enter fills them from the code's characters.
     */
    private static final int[] OTP = {R.id.otp_edittext_1, R.id.otp_edittext_2, R.id.otp_edittext_3,
            R.id.otp_edittext_4, R.id.otp_edittext_5, R.id.otp_edittext_6};

    @Before
    public void setUp() {
        TestSupport.device();
    }

    /**
     * Signs in, types the number and taps send without waiting, so callers choose what to wait
     * for.
     */
    private static VerifyPayTmWalletActivity sendNumber(String email, String number) {
        TestSupport.signIn(email);
        VerifyPayTmWalletActivity activity = Robolectric.buildActivity(VerifyPayTmWalletActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number_input)).setText(number);
        activity.findViewById(R.id.send_otp_button).performClick();
        return activity;
    }

    private static void enter(VerifyPayTmWalletActivity activity, String code) {
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(OTP[i])).setText(code.substring(i, i + 1));
        }
        activity.findViewById(R.id.verify_otp_button).performClick();
    }

    /**
     * The reset screen shows number entry and the send button again, hides the OTP block and
     * empties the first box.
     */
    private static void assertReset(VerifyPayTmWalletActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone_input_linear_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_otp_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.verify_otp_linearlayout).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.otp_edittext_1)).getText().toString());
    }

    /**
     * Waits for the OTP block to appear, then requires the send button and the loader to be
     * hidden.
     */
    private static VerifyPayTmWalletActivity codeSent(String email, String number) {
        VerifyPayTmWalletActivity activity = sendNumber(email, number);
        waitFor(() -> activity.findViewById(R.id.verify_otp_linearlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.send_otp_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_img_view).getVisibility());
        return activity;
    }

    @Test
    public void rightCodeLinksTheCheckedNumber() {
        VerifyPayTmWalletActivity activity = codeSent("paytm@example.com", "9876500001");
        // The number is looked up with the +91 prefix, so the screen adds it before the code is
        // sent.
        enter(activity, TestSupport.logged("PhoneAuthProvider", "Verification code for +919876500001: "));
        waitFor(() -> activity.isFinishing());
        assertEquals("Phone Number verification successful", TestSupport.lastToast());
    }

    @Test
    public void numberOfOtherThanTenDigitsIsNotSent() {
        // Five digits fail the local check: the toast shows at once, the send button stays and the
        // backend never hears of the user.
        VerifyPayTmWalletActivity activity = sendNumber("short@example.com", "98765");
        assertEquals("Please Check your number", TestSupport.lastToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_otp_button).getVisibility());
        assertNull(backend().user("short@example.com"));
    }

    @Test
    public void numberTheCodeCannotBeSentToGivesTheSendButtonBack() {
        // The value has ten characters counting the space, so it gets past the local check that
        // stops five digits and fails only when the code is sent.
        VerifyPayTmWalletActivity activity = sendNumber("spaced@example.com", "98765 4321");
        waitFor(() -> "Invalid request, Please try again later".equals(TestSupport.lastToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_otp_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_img_view).getVisibility());
    }

    @Test
    public void wrongCodeResetsTheScreen() {
        VerifyPayTmWalletActivity activity = codeSent("wrong@example.com", "9876500002");
        String code = TestSupport.logged("PhoneAuthProvider", "Verification code for +919876500002: ");
        // Any six-digit code other than the logged one; the test then expects the in-use toast and
        // the reset screen.
        enter(activity, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "This number is already in use. So, Try another number".equals(TestSupport.lastToast()));
        assertReset(activity);
    }

    @Test
    public void numberInUseByAnotherUserResetsTheScreen() {
        // The backend already links this number to another user, so the send itself is refused and
        // the screen returns to number entry.
        VerifyPayTmWalletActivity activity = sendNumber("second@example.com", "9812345678");
        waitFor(() -> "This number is already in use. So, Try another number".equals(TestSupport.lastToast()));
        assertReset(activity);
    }

    /**
     * Opens Referral with fixed number, amount, maximum and redeem-count extras and types the
     * code, without submitting.
     */
    private static Referral referral(String code) {
        TestSupport.signIn("referral@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Referral.class).putExtra("phonenumber", "9876500003")
                .putExtra("amount", "10").putExtra("max_amount", "100").putExtra("redeemtimes", "2");
        Referral activity = Robolectric.buildActivity(Referral.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_referral_code_input)).setText(code);
        return activity;
    }

    /**
     * Requires the next started activity to be TransferToPayTm with all four extras passed on
     * unchanged, and returns the intent so that callers can check the referral code extra.
     */
    private static Intent transferOf(Referral activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferToPayTm.class.getName(), next.getComponent().getClassName());
        assertEquals("9876500003", next.getStringExtra("phonenumber"));
        assertEquals("10", next.getStringExtra("amount"));
        assertEquals("100", next.getStringExtra("max_amount"));
        assertEquals("2", next.getStringExtra("redeemtimes"));
        return next;
    }

    @Test
    public void validReferralCodeOpensTheTransfer() {
        Referral activity = referral("WELCOME10");
        activity.findViewById(R.id.ext_fab_details_submit).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("WELCOME10", transferOf(activity).getStringExtra("referalcode"));
    }

    @Test
    public void invalidEmptyAndSkippedCodes() {
        Referral activity = referral("NOPE");
        TextView submit = activity.findViewById(R.id.ext_fab_details_submit);
        submit.performClick();
        TextInputLayout layout = activity.findViewById(R.id.tl_referral_code_input);
        // An unknown code is reported in the input's helper text, and the button's label and
        // clickability come back.
        waitFor(() -> "Invalid Code".contentEquals(String.valueOf(layout.getHelperText())));
        assertEquals("Submit", submit.getText().toString());
        assertTrue(submit.isClickable());

        ((EditText) activity.findViewById(R.id.et_referral_code_input)).setText("");
        // An empty code is refused on the spot with a toast, and the label stays Submit.
        submit.performClick();
        assertEquals("Please enter your code", TestSupport.lastToast());
        assertEquals("Submit", submit.getText().toString());

        // Skipping still opens the transfer, with an empty referral code.
        activity.findViewById(R.id.tv_skip).performClick();
        assertEquals("", transferOf(activity).getStringExtra("referalcode"));
    }

    /**
     * Signs in, opens TransferToPayTm with a fixed number, the given amount and the code
     * WELCOME10, checks that the number is shown and submits.
     */
    private static TransferToPayTm transfer(String email, String amount) {
        TestSupport.signIn(email);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferToPayTm.class).putExtra("phonenumber", "9812345678")
                .putExtra("amount", amount).putExtra("referalcode", "WELCOME10");
        TransferToPayTm activity = Robolectric.buildActivity(TransferToPayTm.class, intent).setup().get();
        assertEquals("9812345678", ((android.widget.TextView) activity.findViewById(R.id.transfer_number)).getText().toString());
        activity.findViewById(R.id.transfer_submit).performClick();
        return activity;
    }

    @Test
    public void transferIsAWithdrawalThatShowsAsProcessingAndLowersTheTotal() {
        TransferToPayTm activity = transfer("saver@example.com", "100");
        waitFor(() -> activity.isFinishing());
        reward.earn.talktime.sixer.update.Ui.HomePage home = WalletTest.wallet("saver@example.com");
        View transactions = WalletTest.tab(home, 1).getView();
        // Once loaded, the wallet history must hold three rows, with the new withdrawal third,
        // shown as processing with its 100 INR; the wallet total then has to reach 1400 INR.
        waitFor(() -> TasksTest.list(transactions, R.id.historyList).getAdapter().getItemCount() == 3);
        View processing = TasksTest.row(TasksTest.list(transactions, R.id.historyList), 2);
        assertEquals("Withdraw Processing", TasksTest.text(processing, R.id.title));
        assertEquals("100 INR", TasksTest.text(processing, R.id.score));
        android.widget.TextView total = home.findViewById(R.id.ewFab);
        waitFor(() -> "1400 INR".equals(total.getText().toString()));
    }

    @Test
    public void transferThePointsDoNotCoverIsRefusedWithTheServersMessage() {
        TransferToPayTm activity = transfer("poor@example.com", "10");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's detail text is what onError toasts; the activity stays open and the button
        // is enabled again.
        assertEquals("Not enough points: 10 INR needs 1000 points.", TestSupport.lastToast());
        assertTrue(!activity.isFinishing());
        assertTrue(activity.findViewById(R.id.transfer_submit).isEnabled());
    }
}
