/*
 * Supplies a fixed, caller-owned list of fragments to a ViewPager, one page per list entry, in
 * list order.
 */
package com.sm.pl.ui.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LiveTabAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so the page count follows the caller's list as it changes.
     */
    private List<Fragment> fragments;

    public LiveTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
