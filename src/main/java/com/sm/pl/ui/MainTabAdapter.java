/*
 * Pager adapter that serves fragments by position from its own list: getCount is the list size and
 * getItem returns the fragment at that index, so any position asked for must lie within the list.
 */
package com.sm.pl.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    protected MainTabAdapter() {
        super(null);
    }
}
