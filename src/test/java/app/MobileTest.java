/*
 * Exercises mobile-number verification, gift card redemption and feedback against the test backend
 * from TestSupport. Helpers sign in, open an activity with Robolectric, type input and click. The
 * tests then wait on visible state or the latest toast and check what the backend stored or
 * logged. The OTP for a number is read from the backend's log, so a test must send the number
 * before asking for its code.
 */
package app;

import static app.TestSupport.backend;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import reward.earn.talktime.sixer.R;
import reward.earn.talktime.sixer.update.Ui.HomePage;
import reward.earn.talktime.sixer.update.Ui.RedeemGiftCardActivity;
import reward.earn.talktime.sixer.update.Ui.SendFeedback;
import reward.earn.talktime.sixer.update.Ui.VerifyMobileActivity;

@RunWith(RobolectricTestRunner.class)
public class MobileTest {
    /**
     * Box ids in digit order: enter puts the code's i-th character in OTP[i].
     */
    private static final int[] OTP = {R.id.otp_box_1, R.id.otp_box_2, R.id.otp_box_3, R.id.otp_box_4, R.id.otp_box_5, R.id.otp_box_6};

    @Before
    public void setUp() {
        TestSupport.device();
    }

    /**
     * Signs in, opens VerifyMobileActivity, types the number and taps submit without waiting for a
     * reply, so callers wait on whatever outcome they expect.
     */
    private static ActivityController<VerifyMobileActivity> send(String email, String number) {
        TestSupport.signIn(email);
        ActivityController<VerifyMobileActivity> controller = Robolectric.buildActivity(VerifyMobileActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.phone_input)).setText(number);
        controller.get().findViewById(R.id.submit_button).performClick();
        return controller;
    }

    /**
     * Scans the whole backend log and keeps the last matching line, so after a resend the newest
     * code wins. The code is the line's last six characters, and null comes back when nothing was
     * logged for that number; the line "OTP for +919876511111: 482913" yields "482913".
     */
    private static String otpOf(String mobile) {
        String code = null;
        for (String line : backend().log()) {
            if (line.startsWith("OTP for " + mobile + ": ")) {
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    private static VerifyMobileActivity otpStep(ActivityController<VerifyMobileActivity> controller) {
        waitFor(() -> controller.get().findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        return controller.get();
    }

    /**
     * The code must have at least six characters: a null from otpOf, or a shorter string, throws
     * before the verify button is pressed.
     */
    private static void enter(VerifyMobileActivity activity, String code) {
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(OTP[i])).setText(code.substring(i, i + 1));
        }
        activity.findViewById(R.id.verify_button).performClick();
    }

    /**
     * Gives a six-digit code that differs from the given one, so it is sure to be wrong.
     */
    private static String other(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void serverCodeVerifiesTheNumberAndOpensHome() {
        VerifyMobileActivity activity = otpStep(send("mobile@example.com", "9876511111"));
        assertEquals(View.GONE, activity.findViewById(R.id.phoneLayout).getVisibility());
        // Right after the code step opens, the countdown must read between 01:00 and 02:59.
        assertTrue(((TextView) activity.findViewById(R.id.resend_timer_text)).getText().toString().matches("Resend OTP in 0[12]:\\d\\d"));
        // The typed number has no prefix, yet the logged number and the stored verified_mobile
        // carry +91, so the prefix is added before the code is sent.
        enter(activity, otpOf("+919876511111"));
        waitFor(activity::isFinishing);
        assertEquals(HomePage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("+919876511111", backend().user("mobile@example.com").get("verified_mobile").getAsString());
    }

    @Test
    public void badNumbersGetTheirToastAndNoRequest() {
        // Five digits fail the length check and a number starting with 5 fails the second check;
        // neither reaches the backend, which still has no record for the user.
        send("badnumber@example.com", "98765");
        assertEquals("Please enter a valid 10-digit mobile number", TestSupport.lastToast());
        send("badnumber@example.com", "5876511111");
        assertEquals("Please enter a valid Indian mobile number", TestSupport.lastToast());
        assertEquals(null, backend().user("badnumber@example.com"));
    }

    @Test
    public void wrongCodesShowTheServersMessageUntilTooManyOffersResend() {
        VerifyMobileActivity activity = otpStep(send("tries@example.com", "9876522222"));
        String wrong = other(otpOf("+919876522222"));
        for (int i = 0; i < 3; i++) {
            enter(activity, wrong);
            waitFor(() -> "Invalid OTP".equals(TestSupport.lastToast()));
            // Clears the recorded toast so the next round's wait cannot be met by this round's
            // message.
            org.robolectric.shadows.ShadowToast.reset();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.resend_timer_text).getVisibility());
        }
        // The fourth wrong code draws a message starting with Too many, and the countdown gives
        // way to the resend link.
        enter(activity, wrong);
        waitFor(() -> TestSupport.lastToast() != null && TestSupport.lastToast().startsWith("Too many"));
        assertEquals(View.GONE, activity.findViewById(R.id.resend_timer_text).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resend_otp_text).getVisibility());
    }

    @Test
    public void alreadyVerifiedNumberIsSaidSo() {
        // The test backend already holds this number as verified, so the send is refused and the
        // submit button stays on screen.
        ActivityController<VerifyMobileActivity> controller = send("again@example.com", "9812345678");
        waitFor(() -> "This number is already verified.".equals(TestSupport.lastToast()));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.submit_button).getVisibility());
    }

    @Test
    public void rebuiltScreenComesBackOnTheOtpStepWithTheCountdownLeft() {
        ActivityController<VerifyMobileActivity> controller = send("restore@example.com", "9876533333");
        otpStep(controller);
        HomeTest.animate();
        controller.recreate();
        VerifyMobileActivity rebuilt = controller.get();
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.otpLayout).getVisibility());
        assertEquals(View.GONE, rebuilt.findViewById(R.id.submit_button).getVisibility());
        TasksTest.idle(1);
        String timer = ((TextView) rebuilt.findViewById(R.id.resend_timer_text)).getText().toString();
        // After the rebuild the OTP step is still shown, and the timer must read between 01:50 and
        // 01:59.
        assertTrue(timer, timer.matches("Resend OTP in 01:5\\d"));
    }

    private static RedeemGiftCardActivity giftCard(String email, int points) {
        TestSupport.signIn(email);
        // value_points travels as an int extra and is shown as the pts label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedeemGiftCardActivity.class).putExtra("value_points", points);
        return Robolectric.buildActivity(RedeemGiftCardActivity.class, intent).setup().get();
    }

    @Test
    public void giftCardClaimOpensTheClaimUrlAndCloses() {
        RedeemGiftCardActivity activity = giftCard("saver@example.com", 500);
        assertEquals("500 pts", TasksTest.text(activity.getWindow().getDecorView(), R.id.points_text));
        // The verified number loads after the screen opens, so the test waits for it before
        // submitting.
        waitFor(() -> "+919812345678".equals(TasksTest.text(activity.getWindow().getDecorView(), R.id.verified_mobile_text)));
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(activity::isFinishing);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1:8765/claim/"));
        // After the claim the activity has opened a claim URL on the local test server, and the
        // backend total reads 149500.
        assertEquals(149500, backend().user("saver@example.com").get("total_points").getAsInt());
    }

    @Test
    public void giftCardRefusalsToastAndRestoreTheButton() {
        // A user whom the screen shows as Not verified and who lacks the points is refused; the
        // button's label and enabled state come back.
        RedeemGiftCardActivity poor = giftCard("nopoints@example.com", 500);
        waitFor(() -> "Not verified".equals(TasksTest.text(poor.getWindow().getDecorView(), R.id.verified_mobile_text)));
        poor.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "Not enough points to redeem.".equals(TestSupport.lastToast()));
        TextView button = poor.findViewById(R.id.submit_button);
        assertEquals("Redeem Gift Card", button.getText().toString());
        assertTrue(button.isEnabled());

        // The same user makes two 100-point claims that succeed, so the third in a row meets the
        // daily limit and its screen stays open.
        for (int i = 0; i < 2; i++) {
            RedeemGiftCardActivity claim = giftCard("collector@example.com", 100);
            claim.findViewById(R.id.submit_button).performClick();
            waitFor(claim::isFinishing);
        }
        RedeemGiftCardActivity third = giftCard("collector@example.com", 100);
        third.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "Daily redemption limit reached.".equals(TestSupport.lastToast()));
        assertFalse(third.isFinishing());
    }

    private static SendFeedback feedback(String text) {
        TestSupport.signIn("feedback@example.com");
        SendFeedback activity = Robolectric.buildActivity(SendFeedback.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback_input)).setText(text);
        activity.findViewById(R.id.ext_fab_details_submit).performClick();
        return activity;
    }

    @Test
    public void sentFeedbackThanksAndReturnsHome() {
        SendFeedback activity = feedback("Great app");
        waitFor(activity::isFinishing);
        assertEquals("Thanks for your valuable feedback", TestSupport.lastToast());
        assertEquals(HomePage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Great app", backend().feedback().get(0).get("text").getAsString());
    }

    @Test
    public void blankFeedbackIsNotSent() {
        // Whitespace-only text counts as empty: the toast shows at once, the activity stays open
        // and no feedback reaches the backend.
        SendFeedback activity = feedback("   ");
        assertEquals("Fields are empty", TestSupport.lastToast());
        assertFalse(activity.isFinishing());
        assertTrue(backend().feedback().isEmpty());
    }
}
