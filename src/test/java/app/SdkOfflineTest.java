package app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.privitro.multivariate_core.MultivariateAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reward.earn.talktime.sixer.update.Ui.SignUp;

/** The SDK's uploads with the analytics server gone: they fail quietly, the app runs on. */
@RunWith(RobolectricTestRunner.class)
public class SdkOfflineTest {
    @Test
    public void failedEventUploadsDoNotCrashTheApp() {
        TestSupport.device();
        TestSupport.analytics().stop();
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            MultivariateAPI.getInstance().pushEvent("level", 3);
            MultivariateAPI.getInstance().pushEvent("opened_wallet");
            Robolectric.buildActivity(SignUp.class, new Intent(RuntimeEnvironment.getApplication(), SignUp.class)
                    .setAction("MV_ANALYTICS").putExtra("type", "FCM_PUSH").putExtra("id", "n1")).create();
            long end = System.currentTimeMillis() + 3000;
            TestSupport.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals("[]", uncaught.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
