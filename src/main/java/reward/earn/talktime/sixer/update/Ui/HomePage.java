/*
 * An activity that swaps a fresh fragment into home_container on each bottom-navigation selection:
 * the wallet item gives a WalletFragment and every other item a TaskTabsFragment. The tasks screen
 * is added only on a first creation, because after recreation the fragment manager restores the
 * last shown fragment. hideBottomNav and showBottomNav let fragments toggle the bar.
 */
package reward.earn.talktime.sixer.update.Ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.wallet.WalletFragment;
import tasks.ui.TaskTabsFragment;

import reward.earn.talktime.sixer.update.R;

/** Home: bottom navigation over the tasks screen and the wallet. */
public class HomePage extends AppCompatActivity {
    BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setStatusBarColor(getResources().getColor(R.color.homeBackGroundLight));
        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            // A new instance is created on each selection, so selecting an item again rebuilds its
            // screen and drops that screen's state.
            show(item.getItemId() == R.id.nav_wallet ? new WalletFragment() : new TaskTabsFragment());
            return true;
        });
        if (savedInstanceState == null) {
            show(new TaskTabsFragment());
        }
    }

    private void show(Fragment fragment) {
        // The replace has no addToBackStack, so Back leaves the activity instead of returning to
        // the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    public void hideBottomNav() {
        bottomNav.setVisibility(View.GONE);
    }

    public void showBottomNav() {
        bottomNav.setVisibility(View.VISIBLE);
    }
}
