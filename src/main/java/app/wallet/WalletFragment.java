/*
 * Hosts the wallet screen: a two-tab pager whose pages come from WalletPagerAdapter, plus a button
 * that shows the user's total. The tabs are added before the adapter is built, because the adapter
 * is given the tab count. The tab and pager listeners keep the selected tab and the visible page
 * in step, and selecting a tab also refreshes both child fragments. On every resume,
 * loadTotalRewards reads total_points from the same check endpoint RedeemFragment uses and shows
 * it on totalButton.
 */
package app.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.brimeza.tasks.WalletPagerAdapter;

import api.client.AuthedJsonRequest;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.Sentry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.update.R;

public class WalletFragment extends Fragment {

    TabLayout tabLayout;

    ViewPager viewPager;
    RelativeLayout contentLayout;
    ExtendedFloatingActionButton totalButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTotalRewards();
    }


    /**
     * Called from onResume, while the fragment is attached, as getString requires.
     */
    public void loadTotalRewards() {
        String url = getString(R.string.server) + "paytm/check/";
        AuthedJsonRequest.sendWithToken(url, getContext(), new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray jsonArray) {

                SentryLogcatAdapter.d("Rewards_RESPONSE", jsonArray.toString() + "");
                try {
                    JSONObject reward = jsonArray.getJSONObject(0).getJSONObject("user");
                    String total_amount = reward.getString("total_points");
                    if (total_amount != null) {
                        // Treats total_points as hundredths of the shown INR value. Integer
                        // division drops the remainder, so "250" shows 2 INR and "99" shows 0 INR.
                        int total = Integer.parseInt(total_amount) / 100;
                        totalButton.setText(total + " INR");
                        Log.d("total_rupees", total + " not NULL");
                    } else {
                        totalButton.setText("0 INR");
                        Log.d("total_rupees", "NULL");
                    }


                } catch (JSONException e1) {
                    Sentry.captureException(e1);
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so totalButton keeps whatever text it had before.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Wallet"));
        tabLayout.addTab(tabLayout.newTab().setText("Transactions"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        contentLayout = view.findViewById(R.id.parentLayout);
        totalButton = view.findViewById(R.id.ewFab);


        // Built after both addTab calls so that getTabCount returns 2. It receives the child
        // fragment manager, whose fragment list the tab listener indexes.
        final WalletPagerAdapter adapter = new WalletPagerAdapter(getContext(), getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab. The tab listener below moves the pager the
        // other way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On selecting a tab, its page is shown and both child fragments are refreshed. The
                // casts assume index 0 is a RedeemFragment and index 1 is a TransactionsFragment.
                viewPager.setCurrentItem(tab.getPosition());
                ((RedeemFragment) getChildFragmentManager().getFragments().get(0)).refresh();
                ((TransactionsFragment) getChildFragmentManager().getFragments().get(1)).refresh();
            }
        });


        totalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the current button text, e.g. "Total Earnings 2 INR".
                Toast.makeText(requireContext(), "Total Earnings " + totalButton.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }


}
