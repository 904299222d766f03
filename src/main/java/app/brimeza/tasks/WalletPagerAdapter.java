/*
 * Supplies the pages of a wallet pager: position 0 builds a new RedeemFragment, position 1 a new
 * TransactionsFragment, and the page count is whatever the caller passes in.
 */
package app.brimeza.tasks;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.wallet.TransactionsFragment;
import app.wallet.RedeemFragment;

public class WalletPagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    Context context;

    public WalletPagerAdapter(Context context, FragmentManager fm, int pageCount){
        super(fm);
        this.context = context;
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, so a pageCount above 2 would give the pager a
        // null page.
        switch (position){
            case 0: return new RedeemFragment();
            case 1: return new TransactionsFragment();
            default: return null;
        }
    }

}
