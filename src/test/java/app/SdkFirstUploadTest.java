/*
 * Registers the app's package on the analytics server itself before the app runs, so the app's own
 * package upload meets a package that is already known. Opening SignUp must then still upload the
 * user, with the test device id as its pseudo_id.
 */
package app;

import static app.SdkTest.PACKAGE;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reward.earn.talktime.sixer.update.Ui.SignUp;

/** The first-time uploads when the package is already known (409): the user still goes up. */
@RunWith(RobolectricTestRunner.class)
public class SdkFirstUploadTest {
    @Test
    public void knownPackageStillUploadsTheUser() throws Exception {
        TestSupport.device();
        // Posts the package with the server's token, and the 200 confirms that the package is now
        // known to the server.
        HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:8766/addPackage").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("Authorization", stubs.AnalyticsServer.TOKEN);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("{\"package_id\":\"" + PACKAGE + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        Robolectric.buildActivity(SignUp.class).setup();
        // A session for SignUp on the server is what shows the first-time uploads got past the
        // package step.
        waitFor(() -> SdkTest.has("sessions", "update.Ui.SignUp"));
        assertEquals(TestSupport.DEVICE_ID, SdkTest.user().get("pseudo_id").getAsString());
    }
}
