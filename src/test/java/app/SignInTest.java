/*
 * Tests of the Google sign-in path through SignUp. signInAs clicks the sign-in button, answers the
 * launched request with a successful result for an email, and returns before the asynchronous work
 * ends, so each test polls. The email and the installed version decide the outcome: registration
 * and the move to the permissions screen, the banned dialog, the update dialog, or a failed
 * sign-in.
 */
package app;

import static app.TestSupport.backend;
import static app.TestSupport.analytics;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.Permissions_Screen;
import reward.earn.talktime.sixer.update.Ui.SignUp;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() {
        TestSupport.device();
    }

    private SignUp signInAs(String email) {
        // setup() runs the activity through to resume, so the button is ready to click.
        ActivityController<SignUp> controller = Robolectric.buildActivity(SignUp.class).setup();
        SignUp activity = controller.get();
        activity.findViewById(R.id.fab_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A null request would mean the button launched nothing for a result.
        assertNotNull("the sign-in button launches Google sign-in", request);
        // Delivers RESULT_OK with the account data that TestSupport builds for this email.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, TestSupport.signInResult(email));
        return activity;
    }

    @Test
    public void signedInUserIsRegisteredCheckedAndSentToPermissions() {
        SignUp activity = signInAs("alice@example.com");
        // The activity finishing marks the end of the sign-in flow.
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Permissions_Screen.class.getName(), next.getComponent().getClassName());

        JsonObject user = backend().user("alice@example.com");
        // The backend stores the device model taken from Build.MODEL.
        assertEquals("the device is registered", android.os.Build.MODEL, user.getAsJsonObject("device").get("model_name").getAsString());
        // The analytics user may still be missing, so it is checked for null on every poll.
        waitFor(() -> analytics().user("reward.earn.talktime.sixer", TestSupport.DEVICE_ID) != null
                && analytics().user("reward.earn.talktime.sixer", TestSupport.DEVICE_ID).has("sessions"));
        assertTrue(analytics().hasPackage("reward.earn.talktime.sixer"));
        assertTrue(analytics().user("reward.earn.talktime.sixer", TestSupport.DEVICE_ID).getAsJsonArray("sessions").toString()
                .contains("\"screen\":\"update.Ui.SignUp\""));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void bannedUserGetsTheBannedDialogOfItsOwnViews() {
        signInAs("banned@example.com");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("USER BANNED", text(dialog, R.id.dialog_title));
        assertEquals("Your account is banned.\nWrite to support to appeal.", text(dialog, R.id.dialog_message));
        assertEquals("Okay", text(dialog, R.id.dialog_button));
        // The banned dialog cannot be dismissed with back or an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void otherVersionGetsUpdateDialogWhoseButtonOpensTheSite() {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Lowering the installed versionName to "0.9" makes the app's version differ, which brings
        // up the update dialog.
        installed.versionName = "0.9";
        SignUp activity = signInAs("old@example.com");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New Version Is Available", text(dialog, R.id.dialog_title));
        dialog.findViewById(R.id.dialog_button).performClick();
        // Peeks without taking the intent, so getNextStartedActivity below can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        assertEquals("http://127.0.0.1:8765/app/latest", shadowOf(activity).getNextStartedActivity().getDataString());
        // The button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedFirebaseSignInToastsAndReenablesTheButton() {
        ActivityController<SignUp> controller = Robolectric.buildActivity(SignUp.class).setup();
        SignUp activity = controller.get();
        activity.findViewById(R.id.fab_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = TestSupport.signInResult("broken@example.com");
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account = result.getParcelableExtra("googleSignInAccount");
        // Keeps the account id and email but swaps in an id token of "not-a-jwt", so the later
        // Firebase sign-in with it fails.
        result.putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(account.getId(), "not-a-jwt",
                account.getEmail(), null, null, null, null, Long.MAX_VALUE / 1000, account.getId(), new java.util.HashSet<>()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor(() -> TestSupport.lastToast() != null);
        assertTrue(TestSupport.lastToast().startsWith("Authentication Failed."));
        View button = activity.findViewById(R.id.fab_sign_in);
        assertTrue(button.isEnabled());
        // After the failure the button is enabled again at full opacity.
        assertEquals(1f, button.getAlpha(), 0f);
    }
}
