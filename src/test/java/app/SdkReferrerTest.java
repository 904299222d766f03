/*
 * Tests how the install referrer read from the store's referrer service reaches the first user
 * upload. playStore installs the store package, makes the bind intent resolve and binds it to a
 * stub that either answers or throws. device switches to a fresh id and re-arms the first-time
 * uploads, so one run covers three devices in turn: referrer read, service failing, and binding
 * refused. sessions polls the server record so each step can wait for its uploads.
 */
package app;

import static app.SdkRejectedUserTest.count;
import static app.SdkTest.PACKAGE;
import static app.TestSupport.analytics;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;
import com.privitro.multivariate_core.network.RequestManager;
import com.privitro.multivariate_core.util.Utilities;

import java.sql.Timestamp;
import java.util.concurrent.FutureTask;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reward.earn.talktime.sixer.update.Ui.HomePage;
import reward.earn.talktime.sixer.update.Ui.Permissions_Screen;

/** The install referrer on the first-time uploads, from the Play Store's referrer service on the device. */
@RunWith(RobolectricTestRunner.class)
public class SdkReferrerTest {
    private static final long CLICKED = 1767225600L; // 2026-01-01 00:00 UTC, 05:30 in Asia/Kolkata
    private static final String STORE = "com.android.vending";

    /** The Play Store with its referrer service; the service answers, or fails with a RemoteException. */
    private static void playStore(boolean fails) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = STORE;
        // The package manager must know the store package before the bind intent can be aimed at
        // it.
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(STORE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = STORE;
        resolved.serviceInfo.name = service.getClassName();
        // This resolve info makes the bind intent resolve to the service component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolved);
        // Binding this intent connects to the stub below; its method either returns the referrer
        // bundle or throws.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) throws RemoteException {
                // With fails set, every call throws a RemoteException, which is the
                // unread-referrer case.
                if (fails) {
                    throw new RemoteException("store stopped");
                }
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=test");
                details.putLong("referrer_click_timestamp_seconds", CLICKED);
                details.putLong("install_begin_timestamp_seconds", CLICKED + 3600);
                return details;
            }
        });
    }

    /** A new device, whose first uploads are still to come. */
    private static String device(String id) {
        TestSupport.device(id);
        // Re-arms the first-time uploads, so the new id gets its own package, user and session
        // uploads.
        RequestManager.INSTANCE.setFirstTime(true);
        return id;
    }

    private static int sessions(String id) {
        JsonObject user = analytics().user(PACKAGE, id);
        // Returns 0 while the user or its sessions are missing, so waitFor can poll before the
        // first upload lands.
        return user != null && user.has("sessions") ? user.getAsJsonArray("sessions").size() : 0;
    }

    /** One device for the whole run: the SDK reads its DeviceInfo once, from this test's application. */
    @Test
    public void referrerGoesUpOnceWithTheUserAndItsFailuresDoNotHoldTheUploads() throws Exception {
        String id = device("referred-device");
        playStore(false);
        long users = count("POST /" + PACKAGE + "/AddUser");
        Robolectric.buildActivity(HomePage.class).setup();
        waitFor(() -> sessions(id) == 2);
        JsonObject user = analytics().user(PACKAGE, id);
        assertEquals("utm_source=test", user.get("traffic_source").getAsString());
        assertEquals("2026-01-01T05:30:00.000", user.get("referrer_click_timestamp_seconds").getAsString());
        assertEquals("2026-01-01T06:30:00.000", user.get("install_begin_timestamp_seconds").getAsString());
        assertEquals("home and its tab both resumed, the user went up once", users + 1, count("POST /" + PACKAGE + "/AddUser"));

        Application app = RuntimeEnvironment.getApplication();
        // Runs the suspending getReferrer inside runBlocking on its own thread, so the test thread
        // stays free to poll isDone.
        FutureTask<String> referrer = new FutureTask<>(() -> BuildersKt.<String>runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, continuation) -> Utilities.INSTANCE.getReferrer(app, continuation)));
        new Thread(referrer).start();
        waitFor(referrer::isDone);
        assertEquals("utm_source=test", referrer.get());
        // The click time is also stored in default preferences under click_ts, as the Timestamp
        // string of CLICKED times 1000 milliseconds.
        assertEquals(new Timestamp(CLICKED * 1000).toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("click_ts", null));

        String unread = device("unread-referrer");
        playStore(true);
        Robolectric.buildActivity(Permissions_Screen.class).setup();
        waitFor(() -> sessions(unread) == 1);
        // An unread referrer leaves the begin time as an empty string rather than dropping the
        // field.
        assertEquals("not read", "", analytics().user(PACKAGE, unread).get("install_begin_timestamp_seconds").getAsString());
        // No connection may remain bound after the failed read.
        assertTrue("the service is let go", shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        String refused = device("refused-referrer");
        // Now bindService itself throws a SecurityException, and the uploads must still go through
        // to one session.
        shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException("no permission"));
        Robolectric.buildActivity(Permissions_Screen.class).setup();
        waitFor(() -> sessions(refused) == 1);
    }
}
