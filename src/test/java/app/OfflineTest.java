/*
 * Stops the test backend and the analytics server in the first setUp. Each test then drives one
 * part of the app: the SDK's event uploads, sign-in, the home and wallet lists, or the number
 * check. It waits until that screen has given up and handed control back to the user.
 */
package app;

import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.privitro.multivariate_core.MultivariateAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.HomePage;
import reward.earn.talktime.sixer.update.Ui.SignUp;
import reward.earn.talktime.sixer.update.Ui.VerifyPayTmWalletActivity;

/** The app with both servers gone: requests fail, screens stop loading and let the user try again. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Static, so the servers are stopped once and stay down for the later tests of this class
     * instead of being stopped again.
     */
    private static boolean stopped;

    @Before
    public void setUp() {
        TestSupport.device();
        if (!stopped) {
            TestSupport.backend().stop();
            TestSupport.analytics().stop();
            stopped = true;
        }
    }

    /**
     * The toast text the task list shows when its load fails.
     */
    private static final String FAILED = "Something went wrong, please try again";

    @Test
    public void failedEventUploadsDoNotCrashTheApp() {
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of ending the run; the old
        // handler is put back in finally so that later tests keep their own.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            MultivariateAPI.getInstance().pushEvent("level", 3);
            MultivariateAPI.getInstance().pushEvent("opened_wallet");
            // SignUp is only created, with an intent carrying the analytics action and the push
            // extras, so its start path runs while the servers are down.
            Robolectric.buildActivity(SignUp.class, new Intent(RuntimeEnvironment.getApplication(), SignUp.class)
                    .setAction("MV_ANALYTICS").putExtra("type", "FCM_PUSH").putExtra("id", "n1")).create();
            // Waits three seconds of wall-clock time so background uploads can fail, then requires
            // that none of them threw.
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > end);
            assertEquals("[]", uncaught.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void failedDeviceRegistrationGivesTheSignInButtonBack() {
        SignUp activity = Robolectric.buildActivity(SignUp.class).setup().get();
        View button = activity.findViewById(R.id.fab_sign_in);
        button.performClick();
        // The sign-in request is answered with a signed-in result, so device registration goes to
        // the stopped backend and must end with the retry toast.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, TestSupport.signInResult("offline@example.com"));
        waitFor(() -> "Try again later.".equals(TestSupport.lastToast()));
        assertTrue(button.isEnabled());
    }

    @Test
    public void taskAndWalletListsStopLoading() {
        TestSupport.signIn("offline@example.com");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        View toDo = TasksTest.page(home, 0);
        // A hidden shimmer means the list has stopped loading.
        waitFor(() -> toDo.findViewById(R.id.activity_main_shimmer).getVisibility() == View.GONE);
        assertEquals(FAILED, TestSupport.lastToast());

        HomePage wallet = WalletTest.wallet("offline@example.com");
        View redeem = WalletTest.tab(wallet, 0).getView();
        View transactions = WalletTest.tab(wallet, 1).getView();
        waitFor(() -> redeem.findViewById(R.id.layoutShimmer).getVisibility() == View.GONE
                && transactions.findViewById(R.id.layoutShimmer).getVisibility() == View.GONE);
    }

    @Test
    public void failedNumberCheckGivesTheSendButtonBack() {
        TestSupport.signIn("offline@example.com");
        VerifyPayTmWalletActivity activity = Robolectric.buildActivity(VerifyPayTmWalletActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number_input)).setText("9876500009");
        activity.findViewById(R.id.send_otp_button).performClick();
        waitFor(() -> activity.findViewById(R.id.send_otp_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_img_view).getVisibility());
    }
}
