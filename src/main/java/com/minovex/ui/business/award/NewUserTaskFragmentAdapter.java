/*
 * Serves the given fragment list by index, with a count equal to its size.
 */
package com.minovex.ui.business.award;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per day already reached, in day order.
 */
public class NewUserTaskFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public NewUserTaskFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // Only the page on screen reaches the resumed state; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Asked only for a position whose fragment the manager does not hold yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
