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
import org.robolectric.shadows.ShadowActivity;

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
        ActivityController<SignUp> controller = Robolectric.buildActivity(SignUp.class).setup();
        SignUp activity = controller.get();
        activity.findViewById(R.id.fab_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the sign-in button launches Google sign-in", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, TestSupport.signInResult(email));
        return activity;
    }

    @Test
    public void signedInUserIsRegisteredCheckedAndSentToPermissions() {
        SignUp activity = signInAs("alice@example.com");
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Permissions_Screen.class.getName(), next.getComponent().getClassName());

        JsonObject user = backend().user("alice@example.com");
        assertEquals("the device is registered", android.os.Build.MODEL, user.getAsJsonObject("device").get("model_name").getAsString());
        waitFor(() -> analytics().user("reward.earn.talktime.sixer", TestSupport.DEVICE_ID) != null
                && analytics().user("reward.earn.talktime.sixer", TestSupport.DEVICE_ID).has("sessions"));
        assertTrue(analytics().hasPackage("reward.earn.talktime.sixer"));
        assertTrue(analytics().user("reward.earn.talktime.sixer", TestSupport.DEVICE_ID).getAsJsonArray("sessions").toString()
                .contains("\"screen\":\"update.Ui.SignUp\""));
    }
}
