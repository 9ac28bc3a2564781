/*
 * Supplies the home screen's pager with one fragment and one title per tab, each taken by index
 * from the lists passed in. The page count comes from titles alone, so fragments must hold at
 * least as many entries as titles, or getItem throws for the extra pages.
 */
package com.sm.pl.ui.home.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sm.pl.ui.home.fragment.BaseLiveFragment;

import java.util.List;

/**
 * This adapter is used to manage the tab pages of the home screen, utilizing FragmentPagerAdapter.
 */
public class HomeTabAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private List<BaseLiveFragment> fragments;

    public HomeTabAdapter(FragmentManager fm, String[] titles, List<BaseLiveFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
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
}
