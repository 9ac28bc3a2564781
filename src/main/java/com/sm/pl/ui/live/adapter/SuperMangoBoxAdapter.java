package com.sm.pl.ui.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sm.pl.ui.live.fragment.SuperMangoBoxFragment;

import java.util.List;

/**
 * One box page per user who sent blind boxes. The list is the caller's, so refilling it and
 * calling notifyDataSetChanged changes the pages.
 */
public class SuperMangoBoxAdapter extends FragmentPagerAdapter {

    private final List<SuperMangoBoxFragment> fragments;

    public SuperMangoBoxAdapter(FragmentManager fm, List<SuperMangoBoxFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
