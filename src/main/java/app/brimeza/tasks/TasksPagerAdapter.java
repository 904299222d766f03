package app.brimeza.tasks;

import tasks.ui.ToDoFragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tasks.ui.InProgressFragment;

public class TasksPagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    Context context;

    public TasksPagerAdapter(Context context, FragmentManager fm, int pageCount){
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
            case 0: return new ToDoFragment();
            case 1: return new InProgressFragment();
            default: return null;
        }
    }
}
