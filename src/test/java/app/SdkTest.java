/*
 * End-to-end tests of the analytics SDK against the local analytics server, each starting on the
 * test device with a signed-in user. The helpers read the user record that the server keeps under
 * PACKAGE and the device id. Because uploads are asynchronous, the tests poll with waitFor until
 * the expected fragment shows up. They cover first-time uploads, notification and deep-link
 * logging, typed events, the messaging token listener, the review flag and application start
 * without configuration.
 */
package app;

import static app.TestSupport.analytics;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privitro.multivariate_core.MultivariateAPI;
import com.privitro.multivariate_core.notifications.MVNotificationIntentService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import reward.earn.talktime.sixer.update.Ui.HomePage;
import reward.earn.talktime.sixer.update.Ui.SignUp;
import reward.earn.talktime.sixer.update.Ui.VerifyMobileActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Package key under which the server files users; other test classes import it.
     */
    static final String PACKAGE = "reward.earn.talktime.sixer";

    @Before
    public void setUp() {
        TestSupport.device();
        TestSupport.signIn("sdk@example.com");
    }

    static JsonObject user() {
        // Null until the first-time uploads have created the user on the server.
        return analytics().user(PACKAGE, TestSupport.DEVICE_ID);
    }

    static JsonArray list(String name) {
        JsonObject user = user();
        // Returns an empty array when the user or the list is missing, so callers can take size()
        // while polling.
        return user != null && user.has(name) ? user.getAsJsonArray(name) : new JsonArray();
    }

    static boolean has(String list, String text) {
        // Matches a substring of the serialized JSON, so a fragment with several fields only
        // matches when they appear in exactly that order.
        return list(list).toString().contains(text);
    }

    /** Home resumed, and the first-time uploads on the server. */
    static ActivityController<HomePage> home() {
        ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class).setup();
        // Waiting for the HomePage session means the user exists before a test reads it.
        waitFor(() -> has("sessions", "\"screen\":\"update.Ui.HomePage\""));
        return controller;
    }

    @Test
    public void resumesSendPackageUserSessionsAndTheMessagingToken() {
        home();
        // The tab's session and the messaging token arrive as separate uploads, so both are waited
        // for.
        waitFor(() -> has("sessions", "\"screen\":\"TaskTabsFragment\"") && list("fcm_tokens").size() > 0);
        assertTrue(analytics().hasPackage(PACKAGE));
        assertEquals(TestSupport.DEVICE_ID, user().get("pseudo_id").getAsString());
        // No referrer service is installed in this test, so the user has no traffic_source.
        assertFalse("the referrer service is not there", user().has("traffic_source"));
        JsonObject session = null;
        // Scans every session and keeps the last one whose screen is HomePage.
        for (int i = 0; i < list("sessions").size(); i++) {
            JsonObject s = list("sessions").get(i).getAsJsonObject();
            if (s.get("screen").getAsString().equals("update.Ui.HomePage")) {
                session = s;
            }
        }
        assertEquals("sdk@example.com", session.getAsJsonObject("info").get("email_id").getAsString());
        // The expected uid is the email with "sub-" in front of it.
        assertEquals("sub-sdk@example.com", session.getAsJsonObject("info").get("uid").getAsString());
        assertEquals(android.os.Build.MODEL, session.getAsJsonObject("device").get("model_name").getAsString());
        // The messaging token must be 32 lowercase hex characters.
        assertTrue(list("fcm_tokens").get(0).getAsJsonObject().get("fcm_token").getAsString().matches("[0-9a-f]{32}"));
    }

    private static Intent notificationIntent(String type, String id, String screen) {
        // Action MV_ANALYTICS plus the type, id, campaign and target screen extras; pushes pass a
        // null screen.
        return new Intent(RuntimeEnvironment.getApplication(), SignUp.class).setAction("MV_ANALYTICS")
                .putExtra("type", type).putExtra("id", id).putExtra("campaign", "winter").putExtra("action_screen", screen);
    }

    @Test
    public void notificationOpenIsLoggedOnceByTheForegroundState() {
        ActivityController<HomePage> home = home();
        // Only create() runs; with home resumed, the open is logged as FOREGROUND_OPEN.
        ActivityController<SignUp> opened = Robolectric.buildActivity(SignUp.class, notificationIntent("FCM_PUSH", "n1", null)).create();
        waitFor(() -> has("notifications", "\"messageid\":\"n1\""));
        assertTrue(list("notifications").toString().contains("\"event\":\"FOREGROUND_OPEN\""));
        assertNull(opened.get().getIntent().getAction());
        assertTrue(opened.get().getIntent().getBooleanExtra("processed", false));

        // With home paused the app counts as in the background, so the next open is logged as
        // BACKGROUND_OPEN.
        home.pause();
        Robolectric.buildActivity(SignUp.class, notificationIntent("FCM_PUSH", "n2", null)).create();
        waitFor(() -> has("notifications", "\"messageid\":\"n2\",\"campaign\":\"winter\",\"type\":\"FCM_PUSH\",\"event\":\"BACKGROUND_OPEN\""));

        Intent processed = notificationIntent("FCM_PUSH", "n3", null).putExtra("processed", true);
        Robolectric.buildActivity(SignUp.class, processed).create();
        // Waiting for n4, sent after n3, gives n3 the chance to appear had it been logged.
        Robolectric.buildActivity(SignUp.class, notificationIntent("FCM_PUSH", "n4", null)).create();
        waitFor(() -> has("notifications", "\"messageid\":\"n4\""));
        assertFalse("a processed intent is not counted again", has("notifications", "\"messageid\":\"n3\""));
    }

    @Test
    public void deepLinkOpensItsScreenElseTheLauncher() {
        home();
        // The screen extra names a real activity, which is started; home is resumed, so the event
        // is FOREGROUND_DEEPLINK.
        SignUp link = Robolectric.buildActivity(SignUp.class, notificationIntent("DEEP_LINK", "d1", VerifyMobileActivity.class.getName())).create().get();
        assertEquals(VerifyMobileActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> has("notifications", "\"messageid\":\"d1\",\"campaign\":\"winter\",\"type\":\"DEEP_LINK\",\"event\":\"FOREGROUND_DEEPLINK\""));

        // An unknown class name falls back to a launcher intent with ACTION_MAIN, and the link is
        // still logged.
        SignUp other = Robolectric.buildActivity(SignUp.class, notificationIntent("DEEP_LINK", "d2", "no.such.Screen")).create().get();
        assertEquals(Intent.ACTION_MAIN, shadowOf(other).getNextStartedActivity().getAction());
        waitFor(() -> has("notifications", "\"messageid\":\"d2\""));

        // With ACTION_MAIN in place of MV_ANALYTICS the link is still handled, yet it is logged as
        // BACKGROUND_DEEPLINK even though home is resumed.
        Intent fromLauncher = notificationIntent("DEEP_LINK", "d3", HomePage.class.getName()).setAction(Intent.ACTION_MAIN);
        SignUp launched = Robolectric.buildActivity(SignUp.class, fromLauncher).create().get();
        assertEquals(HomePage.class.getName(), shadowOf(launched).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> has("notifications", "\"messageid\":\"d3\",\"campaign\":\"winter\",\"type\":\"DEEP_LINK\",\"event\":\"BACKGROUND_DEEPLINK\""));
    }

    @Test
    public void notificationServiceStartsAndShowsItsToast() {
        // Creates the service and delivers one start with flags 0 and start id 1.
        Robolectric.buildService(MVNotificationIntentService.class, new Intent()).create().startCommand(0, 1);
        TestSupport.waitForToast("Check");
    }

    @Test
    public void builderTakesAnyContextOfTheApp() {
        // Built from a ContextWrapper rather than the application, and build() must return the
        // same instance that getInstance() gives.
        MultivariateAPI api = new MultivariateAPI.Builder(new ContextWrapper(RuntimeEnvironment.getApplication()))
                .setHost("http://127.0.0.1:8766/").setToken(stubs.AnalyticsServer.TOKEN).build();
        assertSame(api, MultivariateAPI.getInstance());
    }

    @Test
    public void pushedEventsCarryTheirType() {
        home();
        MultivariateAPI api = MultivariateAPI.getInstance();
        // Expected types: int gives "int", String gives "str", double gives "decimal", long gets
        // no type field, and a bare name is sent as a value only.
        api.pushEvent("level", 3);
        api.pushEvent("name", "gold");
        api.pushEvent("score", 2.5);
        api.pushEvent("time", 10L);
        api.pushEvent("opened_wallet");
        waitFor(() -> list("events").size() == 5);
        String events = list("events").toString();
        assertTrue(events, events.contains("{\"key\":\"level\",\"value\":\"3\",\"type\":\"int\"}"));
        assertTrue(events, events.contains("{\"key\":\"name\",\"value\":\"gold\",\"type\":\"str\"}"));
        assertTrue(events, events.contains("{\"key\":\"score\",\"value\":\"2.5\",\"type\":\"decimal\"}"));
        assertTrue(events, events.contains("{\"key\":\"time\",\"value\":\"10\"}"));
        assertTrue(events, events.contains("{\"value\":\"opened_wallet\"}"));
    }

    @Test
    public void setFcmKeepsTheTokenForTheListener() {
        List<String> heard = new ArrayList<>();
        MultivariateAPI.getInstance().setFcmListener(heard::add);
        // The listener already holds the token when setFCM returns, so no waitFor is needed.
        MultivariateAPI.getInstance().setFCM("token-1");
        assertEquals(List.of("token-1"), heard);
    }

    @Test
    public void reviewFlagFollowsTriggerAndTheReviewDone() {
        MultivariateAPI api = MultivariateAPI.getInstance();
        // trigger raises the flag and triggeredReview(true) lowers it; a listener returning true
        // keeps it down, while one returning false lets trigger raise it again.
        api.trigger();
        waitFor(api::showReview);
        api.triggeredReview(true);
        waitFor(() -> !api.showReview());
        api.trigger();
        waitFor(api::showReview);
        api.setListener(() -> true);
        api.trigger();
        waitFor(() -> !api.showReview());
        api.setListener(() -> false);
        api.trigger();
        waitFor(api::showReview);
    }

    @Test
    public void applicationWithoutIdAndTokenLogsAndRuns() throws Exception {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // Empty metadata drops the ID and TOKEN entries that the Application reads.
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).applicationInfo.metaData = new Bundle();
        com.privitro.multivariate_core.Application app = new com.privitro.multivariate_core.Application();
        // attach is not public, so it is called by reflection to give the new Application its base
        // context before onCreate.
        Method attach = android.app.Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
        app.onCreate();
        // Start without configuration only logs this message under tag "App" and does not throw.
        assertEquals("onCreateApplication: ID or TOKEN is not initialized", TestSupport.logged("App", ""));
    }
}
