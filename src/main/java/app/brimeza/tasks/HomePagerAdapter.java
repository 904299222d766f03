/*
 * Supplies the pages of a swipeable pager: position 0 builds a new InviteFragment, position 1 a
 * new HelpFragment, and the page count is whatever the caller passes in.
 */
package app.brimeza.tasks;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.screens.HelpFragment;
import app.screens.InviteFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    Context context;

    public HomePagerAdapter(Context context, FragmentManager fm, int pageCount){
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
        // A fresh fragment is built for each position asked for; positions other than 0 and 1
        // yield null, so pageCount above 2 would hand the pager a null page.
        switch (position){
            case 0: return new InviteFragment();
            case 1: return new HelpFragment();
            default: return null;
        }
    }
}
