package app;

import static app.TestSupport.analytics;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reward.earn.talktime.sixer.update.Ui.Permissions_Screen;

/** The first-time uploads when the server refuses the user (400): they are not sent again. */
@RunWith(RobolectricTestRunner.class)
public class SdkRejectedUserTest {
    /** How many times the analytics server logged this request line. */
    static long count(String line) {
        // Counts exact request lines, so a path differing in one character is not counted.
        return analytics().log().stream().filter(line::equals).count();
    }

    @Test
    public void refusedUserEndsTheFirstTimeUploads() {
        TestSupport.device("");

        Robolectric.buildActivity(Permissions_Screen.class).setup();
        // Two screen setups give two sessions, yet addPackage and AddUser are each logged once.
        // After the 400 the user is not sent again.
        waitFor(() -> count("POST /reward.earn.talktime.sixer//AddSession") == 1);
        Robolectric.buildActivity(Permissions_Screen.class).setup();
        waitFor(() -> count("POST /reward.earn.talktime.sixer//AddSession") == 2);
        assertEquals(1, count("POST /addPackage"));
        assertEquals(1, count("POST /reward.earn.talktime.sixer/AddUser"));
    }
}
