/*
 * Drives the wallet screen of HomePage under Robolectric against the test servers that TestSupport
 * starts. Each test signs in with an email for which it expects particular wallet data, opens the
 * wallet, and waits for server answers before asserting. The wallet's ViewPager holds the redeem
 * page at child index 0 and the transactions page at index 1, which tab() reaches through the
 * child fragment manager. Where a click should open a web page, browserFor registers the url
 * first, so the started VIEW intent can be read back from shadowOf(home).
 */
package app;

import static app.TasksTest.list;
import static app.TasksTest.row;
import static app.TasksTest.text;
import static app.TestSupport.backend;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallet.RedeemFragment;
import app.wallet.TransactionsFragment;
import app.wallet.WalletFragment;
import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.HomePage;
import reward.earn.talktime.sixer.update.Ui.VerifyPayTmWalletActivity;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test starts with the servers started and the SDK holding
        // the test device id.
        TestSupport.device();
    }

    /** Home with the wallet shown, for the signed-in user. */
    static HomePage wallet(String email) {
        // FirebaseAuth sets the current user synchronously here, so the user is already signed in
        // when HomePage is built and set up on the next line.
        TestSupport.signIn(email);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.nav_wallet).performClick();
        // The fragment transaction and the pager's child views are only created as the main looper
        // idles, so both conditions are polled rather than checked once.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof WalletFragment
                && home.findViewById(R.id.redeemButton) != null);
        return home;
    }

    /**
     * The index follows the child fragment manager's list, and the assertions show redeem at 0 and
     * transactions at 1. An index past the list's end throws IndexOutOfBoundsException.
     */
    static Fragment tab(HomePage home, int index) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container).getChildFragmentManager().getFragments().get(index);
    }

    /** A browser for url. */
    static void browserFor(String url) {
        // Lets the package manager resolve a VIEW intent for exactly this url, so a click that
        // opens it starts an activity that the test can inspect.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void totalButtonShowsPointsAsRupeesAndTheTabsShowTheirPages() {
        HomePage home = wallet("saver@example.com");
        TextView total = home.findViewById(R.id.ewFab);
        // The total arrives from the backend on another thread, so its text is polled before the
        // click.
        waitFor(() -> "1500 INR".equals(total.getText().toString()));
        total.performClick();
        assertEquals("Total Earnings 1500 INR", TestSupport.lastToast());

        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(RedeemFragment.class, tab(home, 0).getClass());
        assertEquals(TransactionsFragment.class, tab(home, 1).getClass());
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // Clicking a tab's view moves the pager to that page, as the current item shows.
        assertEquals(1, pager.getCurrentItem());
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(0).view.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void unverifiedUserIsAskedToVerifyThePhoneNumber() {
        HomePage home = wallet("unverified@example.com");
        TextView action = tab(home, 0).getView().findViewById(R.id.redeemButton);
        // Polls for both the label and VISIBLE, since either may still be stale after the first
        // layout.
        waitFor(() -> "Verify Phone Number".equals(action.getText().toString()) && action.getVisibility() == View.VISIBLE);
        action.performClick();
        // getNextStartedActivity returns the most recent started intent and removes it from the
        // shadow's record.
        assertEquals(VerifyPayTmWalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiedUserGetsTheStepsAndTheRedeemSite() {
        browserFor("http://127.0.0.1:8765/redeem");
        HomePage home = wallet("saver@example.com");
        View redeem = tab(home, 0).getView();
        TextView action = redeem.findViewById(R.id.redeemButton);
        // The label changes from its default only once the server has reported the user as
        // verified.
        waitFor(() -> "Get into redeem site".equals(action.getText().toString()));
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.redeemLayout).getVisibility());
        assertEquals("1. Open the redeem site\n2. Sign in with the same email\n3. Pick a voucher worth your points",
                text(redeem, R.id.redeemStepsText));
        action.performClick();
        // The redeem intent carries the url registered by browserFor as its data.
        assertEquals("http://127.0.0.1:8765/redeem", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void transactionsListTheWithdrawalsWithStatusAndTheTotalPaid() {
        browserFor("http://127.0.0.1:8765/redeem");
        HomePage home = wallet("saver@example.com");
        View transactions = tab(home, 1).getView();
        waitFor(() -> transactions.findViewById(R.id.historyList).getVisibility() == View.VISIBLE);
        assertEquals("50 INR.", text(transactions, R.id.totalEarnedView));
        // Rows keep the order in which the adapter lists them: the completed withdrawal at 0 and
        // the failed one at 1.
        View accepted = row(list(transactions, R.id.historyList), 0);
        assertEquals("Withdraw Completed", text(accepted, R.id.title));
        assertEquals("50 INR", text(accepted, R.id.score));
        assertEquals("Transaction ID : ORD-S1", text(accepted, R.id.user_details));
        // getCreatedFromResId tells which drawable resource the status icon was loaded from.
        assertEquals(R.drawable.status_accepted, shadowOf(((ImageView) accepted.findViewById(R.id.icon2)).getDrawable()).getCreatedFromResId());
        View failed = row(list(transactions, R.id.historyList), 1);
        assertEquals("Withdraw Failed", text(failed, R.id.title));
        assertEquals(R.drawable.status_failed, shadowOf(((ImageView) failed.findViewById(R.id.icon2)).getDrawable()).getCreatedFromResId());
        // The click is inside the loop, so it repeats until an intent with the redeem url is
        // recorded. Each pass consumes one recorded intent, even one that does not match.
        waitFor(() -> { transactions.findViewById(R.id.extendedFab).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            return opened != null && "http://127.0.0.1:8765/redeem".equals(opened.getDataString()); });
    }

    @Test
    public void withdrawalsWithPaiseAddUpInTheTotalPaid() {
        View transactions = tab(wallet("cents@example.com"), 1).getView();
        waitFor(() -> transactions.findViewById(R.id.historyList).getVisibility() == View.VISIBLE);
        // A total with paise keeps its decimals, as in "19.75 INR.", while whole amounts print
        // without them, as in "50 INR." and "0 INR.".
        assertEquals("19.75 INR.", text(transactions, R.id.totalEarnedView));
    }

    @Test
    public void noWithdrawalsShowTheEmptyView() {
        HomePage home = wallet("new@example.com");
        View transactions = tab(home, 1).getView();
        waitFor(() -> transactions.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("0 INR.", text(transactions, R.id.totalEarnedView));
        // With no withdrawals, the empty view replaces the list rather than showing next to an
        // empty one.
        assertEquals(View.GONE, transactions.findViewById(R.id.historyList).getVisibility());
    }
}
