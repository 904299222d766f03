/*
 * Drives HomePage with a signed-in user. The bottom navigation swaps TaskTabsFragment and
 * WalletFragment in home_container, and opening the points panel hides the navigation until the
 * overlay is tapped.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.wallet.WalletFragment;
import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.HomePage;
import tasks.ui.TaskTabsFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        TestSupport.device();
        TestSupport.signIn("home@example.com");
    }

    /**
     * Advances the main looper by 500 ms so that show and hide animations can run to their end
     * before visibility is checked; other test classes reuse it.
     */
    static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Fragment shown(HomePage home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    @Test
    public void bottomNavigationSwitchesTasksAndWalletAndThePanelHidesIt() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        View nav = home.findViewById(R.id.bottom_nav);
        assertTrue(shown(home) instanceof TaskTabsFragment);

        nav.findViewById(R.id.nav_wallet).performClick();
        // The fragment swap may complete after the click returns, so the test polls until the
        // container holds the expected fragment.
        TestSupport.waitFor(() -> shown(home) instanceof WalletFragment);
        nav.findViewById(R.id.nav_tasks).performClick();
        TestSupport.waitFor(() -> shown(home) instanceof TaskTabsFragment);

        home.findViewById(R.id.points_details_button).performClick();
        animate();
        // The navigation's visibility is read only after animate(), so the panel's animation has
        // had time to run.
        assertEquals(View.GONE, nav.getVisibility());
        home.findViewById(R.id.overlay_view).performClick();
        animate();
        assertEquals(View.VISIBLE, nav.getVisibility());
    }
}
