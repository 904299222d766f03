package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.privitro.multivariate_core.MultivariateAPI;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.AnalyticsServer;
import stubs.BackendServer;
import stubs.Servers;

/** What the tests share: the stand-in servers, the device, a Google account, waiting. */
public final class TestSupport {
    /**
     * The default ANDROID_ID; device(String) sets another.
     */
    public static final String DEVICE_ID = "test-device-1";

    private TestSupport() { }

    public static BackendServer backend() {
        return Servers.backend();
    }

    public static AnalyticsServer analytics() {
        return Servers.analytics();
    }

    /** The servers started, and the device's ANDROID_ID (Robolectric leaves it unset) read again by the SDK. */
    public static void device() {
        device(DEVICE_ID);
    }

    /** As device(), with this ANDROID_ID. */
    public static void device(String id) {
        Servers.start();
        // Must come before initDeviceInfo, which reads the id only when called.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        MultivariateAPI.getInstance().getDeviceInfo().initDeviceInfo(RuntimeEnvironment.getApplication());
    }

    /** A Google ID token as Google issues it: a JWT whose payload names sub and email. */
    public static String googleIdToken(String sub, String email) {
        // sub and email are pasted in unescaped, so a quote or backslash in them breaks the JSON.
        String payload = "{\"iss\":\"accounts.google.com\",\"sub\":\"" + sub + "\",\"email\":\"" + email + "\",\"name\":\"Test User\"}";
        // JWT segments are unpadded URL-safe Base64 on one line; the auth stub decodes with the
        // same flags.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), flags) + ".c2ln";
    }

    /** The Play services app's answer to the sign-in intent for this account. */
    public static Intent signInResult(String email) {
        // An expiry in seconds so far ahead that, times 1000 in milliseconds, it still fits in a
        // long.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("sub-" + email, googleIdToken("sub-" + email, email), email,
                "Test User", null, null, null, Long.MAX_VALUE / 1000, "sub-" + email, new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Signs the user in as SignUp does, for screens that open after sign-in. */
    public static void signIn(String email) {
        // The returned task is ignored. The stub signs in before returning, so the user is set
        // once this call ends.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken("sub-" + email, email), null));
    }

    /** Idles the main looper until the condition holds; the servers answer on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // A real-time limit of 15 seconds, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the callbacks the servers' threads posted to the main looper
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                // The short sleep lets the server threads answer between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last message logged under tag that starts with prefix, without the prefix. */
    public static String logged(String tag, String prefix) {
        String found = null;
        // The last matching message wins; null when none matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }
}
