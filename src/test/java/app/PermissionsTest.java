/*
 * Robolectric tests of the permissions screen, with each setup refusing both overlay drawing and
 * usage access before the test changes that state through the shadows. Most tests shape the state
 * before building the activity, because the screen reads it when it resumes. Changing it after
 * setup shows what the screen checks later, at the moment continue is clicked. The rows launch
 * settings pages, while the status icons and the continue button follow the state that was read.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.HomePage;
import reward.earn.talktime.sixer.update.Ui.Permissions_Screen;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /**
     * Application context shared by usageAccess, which looks up the app-ops service through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The notification row gets no setup here, while the overlay and usage rows start refused
        // in every test.
        TestSupport.device();
        ShadowSettings.setCanDrawOverlays(false);
        usageAccess(AppOpsManager.MODE_IGNORED);
    }

    /**
     * Sets the mode the shadow AppOpsManager reports for the usage-stats op under this app's uid
     * and package; the tests treat MODE_IGNORED as not granted and MODE_ALLOWED as granted.
     */
    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static int icon(Permissions_Screen screen, int id) {
        // Compares by the resource id the drawable was created from, because Drawable instances
        // cannot be matched against R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowOpensItsSettingsPage() {
        Permissions_Screen screen = Robolectric.buildActivity(Permissions_Screen.class).setup().get();
        screen.findViewById(R.id.rl_overlay_permission).performClick();
        // The overlay row starts its intent from the activity, so it is read from the screen's own
        // shadow.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.rl_second_permission).performClick();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Intent second = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, second.getAction());
        assertTrue((second.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        screen.findViewById(R.id.rl_third_permission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowApp.getNextStartedActivity().getAction());
    }

    @Test
    public void iconsAndContinueFollowTheStateOnEveryResume() {
        ActivityController<Permissions_Screen> controller = Robolectric.buildActivity(Permissions_Screen.class).setup();
        Permissions_Screen screen = controller.get();
        assertEquals(R.drawable.cross, icon(screen, R.id.iv_overlay_status_icon));
        assertEquals(R.drawable.cross, icon(screen, R.id.iv_third_status_icon));
        // With overlay and usage access both refused, continue starts disabled.
        assertFalse(screen.findViewById(R.id.button_continue).isEnabled());

        ShadowSettings.setCanDrawOverlays(true);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming runs onResume again, which re-reads the state; the notification
        // icon is expected ticked without any setup for it.
        controller.pause().resume();
        assertEquals(R.drawable.green_tick, icon(screen, R.id.iv_overlay_status_icon));
        assertEquals(R.drawable.green_tick, icon(screen, R.id.iv_second_status_icon));
        assertEquals(R.drawable.green_tick, icon(screen, R.id.iv_third_status_icon));
        assertTrue(screen.findViewById(R.id.button_continue).isEnabled());

        screen.findViewById(R.id.button_continue).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Continue both starts HomePage and finishes the permissions screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void continueWithAPermissionMissingOnlyToasts() {
        ShadowSettings.setCanDrawOverlays(true);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Both permissions are granted before setup, so the resume enables continue.
        Permissions_Screen screen = Robolectric.buildActivity(Permissions_Screen.class).setup().get();
        // Usage access is withdrawn without another resume, so the button stays enabled and only
        // the check at click time can see the gap.
        usageAccess(AppOpsManager.MODE_IGNORED);
        screen.findViewById(R.id.button_continue).performClick();
        assertEquals("All permissions are required", TestSupport.lastToast());
        // The missing permission only shows the toast: nothing is started and the screen stays
        // open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
