/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per list entry in list
 * order. The list is held by reference, so page count and content follow that list.
 */
package com.sm.pl.ui.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AudienceTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public AudienceTabAdapter(FragmentManager fm, List<Fragment> fragments) {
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
