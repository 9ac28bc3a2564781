/*
 * Feeds a tab pager from two parallel collections, taking titles from an array and pages from a
 * list at the same position, with the page count driven only by the titles.
 */
package com.sm.pl.ui.me.store;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreTabAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[0];

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() {
        // Count follows titles, so fragments needs an entry at each title index for getItem to
        // find a page.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected StoreTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

}
