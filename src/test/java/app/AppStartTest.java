/*
 * Checks app start: the manifest's Application is the SDK's class, the SDK singleton already holds
 * device info once the app is up, and the launcher's SignUp screen shows a visible sign-in button.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.privitro.multivariate_core.MultivariateAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.SignUp;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestApplicationBuildsSdkAndLauncherShowsSignIn() {
        TestSupport.device();
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.privitro.multivariate_core.Application);
        assertNotNull("the SDK's instance is built from the meta-data", MultivariateAPI.getInstance().getDeviceInfo());
        // setup() runs create, start and resume, so the layout is inflated before the button is
        // looked up.
        SignUp activity = Robolectric.buildActivity(SignUp.class).setup().get();
        View button = activity.findViewById(R.id.fab_sign_in);
        assertNotNull(button);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
