/*
 * Tests of the tasks flow across home's To-Do and In-Progress tabs, a site's step screen and the
 * countdown service, checked against the backend's record of steps done. The list helpers lay
 * RecyclerViews out at a fixed size so their rows exist for clicking and reading. newsDailyClicked
 * and timer stage a site with its click step done and then start the use step's service by hand.
 * idle moves the main looper clock forward, which drives the countdown.
 */
package app;

import static app.TestSupport.backend;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import reward.earn.talktime.sixer.service.FloatingViewService;
import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.HomePage;
import reward.earn.talktime.sixer.update.Ui.InProgressSplitTaskActivity;
import reward.earn.talktime.sixer.update.Ui.ToDoSplitTaskActivity;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    /** The list with id in root, laid out so that its rows exist. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // A 1080 by 1920 exact measure and layout makes the RecyclerView bind its rows; without
        // it, findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The tab page (0 To-Do, 1 In-Progress) of the tasks screen shown in home. */
    static View page(HomePage home, int index) {
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The fragment in home_container holds the tab pages as child fragments.
        return tabs.getChildFragmentManager().getFragments().get(index).getView();
    }

    static int rows(View page) {
        // Counts adapter items, not the rows that have been laid out.
        return list(page, R.id.adservice).getAdapter().getItemCount();
    }

    static int stepsDone(String email, String siteId) {
        com.google.gson.JsonObject steps = backend().user(email).getAsJsonObject("steps_done");
        // A site missing from steps_done counts as 0 steps.
        return steps.has(siteId) ? steps.get(siteId).getAsInt() : 0;
    }

    /** Opens the site's steps as its row does, and waits for them. */
    static ToDoSplitTaskActivity openSite(Intent opened) {
        ToDoSplitTaskActivity activity = Robolectric.buildActivity(ToDoSplitTaskActivity.class, opened).setup().get();
        // Ready once both of the site's steps are listed.
        waitFor(() -> list(activity.getWindow().getDecorView(), R.id.site_task_list).getAdapter().getItemCount() == 2);
        return activity;
    }

    @Test
    public void toDoAndInProgressTabsListTheSitesAndATapShowsItsPage() {
        TestSupport.signIn("tabs@example.com");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        waitFor(() -> rows(page(home, 0)) == 2);
        // With nothing started, the In-Progress page shows its empty view.
        assertEquals("no site started yet", View.VISIBLE, page(home, 1).findViewById(R.id.listNonee).getVisibility());
        View quizHub = row(list(page(home, 0), R.id.adservice), 0);
        assertEquals("Quiz Hub", text(quizHub, R.id.title2));
        assertEquals("500 Score", text(quizHub, R.id.total_score));

        quizHub.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ToDoSplitTaskActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the site id as the string "1".
        assertEquals("1", opened.getStringExtra("site_id"));
        ToDoSplitTaskActivity steps = openSite(opened);
        // Clicking the first step records it on the backend even though no browser exists to open
        // it, which only shows a toast.
        row(list(steps.getWindow().getDecorView(), R.id.site_task_list), 0).performClick();
        waitFor(() -> stepsDone("tabs@example.com", "1") == 1);
        assertEquals("No application can handle this request. Please install a web browser.", TestSupport.lastToast());

        TabLayout tabs = home.findViewById(R.id.tablay);
        tabs.getTabAt(1).view.performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        // One step done moves Quiz Hub out of To-Do, from 2 rows to 1, and into In-Progress, from
        // 0 rows to 1.
        waitFor(() -> rows(page(home, 1)) == 1 && rows(page(home, 0)) == 1);
        View started = row(list(page(home, 1), R.id.adservice), 0);
        assertEquals("Quiz Hub", text(started, R.id.title2));
        // 1 of 2 steps done shows as "50 %".
        assertEquals("50 %", text(started, R.id.percent));
        assertEquals("Partially completed", text(started, R.id.status));
        started.performClick();
        Intent inProgress = shadowOf(home).getNextStartedActivity();
        assertEquals(InProgressSplitTaskActivity.class.getName(), inProgress.getComponent().getClassName());
        // The In-Progress row starts the in-progress screen with status "In-progress".
        assertEquals("In-progress", inProgress.getStringExtra("status"));
    }

    static void idle(long seconds) {
        // Advances the main looper's clock, which runs the delayed tasks that fall due, such as
        // the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static View step(ToDoSplitTaskActivity activity, int position) {
        return row(list(activity.getWindow().getDecorView(), R.id.site_task_list), position);
    }

    /** News Daily's steps, with its first (click) step done through the app. */
    static ActivityController<ToDoSplitTaskActivity> newsDailyClicked(String email) {
        TestSupport.signIn(email);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToDoSplitTaskActivity.class).putExtra("site_id", "2").putExtra("site_name", "News Daily");
        ActivityController<ToDoSplitTaskActivity> controller = Robolectric.buildActivity(ToDoSplitTaskActivity.class, intent).setup();
        waitFor(() -> list(controller.get().getWindow().getDecorView(), R.id.site_task_list).getAdapter().getItemCount() == 2);
        // Before the click step is done, the use step is dimmed to half opacity.
        assertEquals("the use step waits for the click step", 0.5f, step(controller.get(), 1).findViewById(R.id.card).getAlpha(), 0f);
        step(controller.get(), 0).performClick();
        waitFor(() -> stepsDone(email, "2") == 1);
        // Pausing and resuming makes the screen re-read the steps, after which the use step turns
        // fully opaque.
        controller.pause().resume();
        waitFor(() -> step(controller.get(), 1).findViewById(R.id.card).getAlpha() == 1f);
        return controller;
    }

    /** The timer service, started as the use step starts it. */
    static ServiceController<FloatingViewService> timer(ToDoSplitTaskActivity activity) {
        // The use step starts the service, and Robolectric does not run it, so the intent is taken
        // here and the service is built from it.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void useStepPostsTheNotificationRunsTheTimerAndCompletesTheSite() {
        ToDoSplitTaskActivity activity = newsDailyClicked("use@example.com").get();
        step(activity, 1).performClick();

        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("00:45", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("Complete the task by visiting News Daily", notification.extras.getString(Notification.EXTRA_TEXT));
        ServiceController<FloatingViewService> timer = timer(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        idle(10);
        // Reads the countdown after 10 seconds; one more second must lower it by exactly 1.
        int left = Integer.parseInt(prefs.getString("time_left", null));
        idle(1);
        assertEquals("once a second", String.valueOf(left - 1), prefs.getString("time_left", null));
        // The use step is not counted until the countdown ends.
        assertEquals(1, stepsDone("use@example.com", "2"));
        // 10 + 1 + 35 = 46 seconds idled, past the 45 the timer runs.
        idle(35);
        waitFor(() -> stepsDone("use@example.com", "2") == 2);
        // Once finished, time_left is back at the full "45".
        assertEquals("45", prefs.getString("time_left", null));
        assertEquals(300, backend().user("use@example.com").get("total_points").getAsInt());

        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The finished site leaves To-Do, leaving only Quiz Hub.
        waitFor(() -> rows(page(home, 0)) == 1);
        assertEquals("Quiz Hub", text(row(list(page(home, 0), R.id.adservice), 0), R.id.title2));
    }

    @Test
    public void firstRowOutsideToDoStartsAsAUseStep() {
        TestSupport.signIn("first@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProgressSplitTaskActivity.class)
                .putExtra("site_id", "2").putExtra("site_name", "News Daily").putExtra("status", "In-progress");
        ToDoSplitTaskActivity activity = Robolectric.buildActivity(InProgressSplitTaskActivity.class, intent).setup().get();
        waitFor(() -> list(activity.getWindow().getDecorView(), R.id.site_task_list).getAdapter().getItemCount() == 2);
        // Outside To-Do, clicking the first row starts the timer at once, with no click step
        // before it.
        step(activity, 0).performClick();
        timer(activity);
    }

    @Test
    public void aPartDoneCountdownResumesFromTimeLeft() {
        ToDoSplitTaskActivity activity = newsDailyClicked("resume@example.com").get();
        // Seeds a countdown of 45 with 5 seconds left, so the 6 seconds idled below are enough to
        // finish it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("time", "45").putString("time_left", "5").apply();
        step(activity, 1).performClick();
        timer(activity);
        idle(6);
        waitFor(() -> stepsDone("resume@example.com", "2") == 2);
    }

    @Test
    public void pointsButtonOpensTheCompletedPanelThatItsButtonsAndBackClose() {
        ToDoSplitTaskActivity activity = newsDailyClicked("panel@example.com").get();
        step(activity, 1).performClick();
        timer(activity);
        // 46 seconds covers the whole 45-second countdown.
        idle(46);
        waitFor(() -> stepsDone("panel@example.com", "2") == 2);

        ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class).setup();
        HomePage home = controller.get();
        TextView points = home.findViewById(R.id.points_details_button);
        waitFor(() -> "300".equals(points.getText().toString()));
        // member_since must look like a word, a day number, a comma and a four-digit year.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Brimeza", Context.MODE_PRIVATE).getString("member_since", "").matches("\\w+ \\d+, \\d{4}"));
        View panel = home.findViewById(R.id.inProgressPanel);
        points.performClick();
        HomeTest.animate();
        // The history title counts the one completed site.
        waitFor(() -> "Recently Completed (1)".equals(text(home.getWindow().getDecorView(), R.id.historyTitle)));
        assertEquals("News Daily", text(row(list(panel, R.id.completed_list), 0), R.id.title2));
        assertEquals("100 %", text(row(list(panel, R.id.completed_list), 0), R.id.percent));

        home.findViewById(R.id.add_button).performClick();
        HomeTest.animate();
        // The panel's add button hides it again.
        assertEquals(View.GONE, panel.getVisibility());
        points.performClick();
        HomeTest.animate();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first back press only closes the open panel; the second, with the panel closed,
        // finishes home.
        home.getOnBackPressedDispatcher().onBackPressed();
        HomeTest.animate();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(!home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }
}
