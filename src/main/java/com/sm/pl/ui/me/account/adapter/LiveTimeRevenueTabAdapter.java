/*
 * Feeds a ViewPager two pages, with the time page at position 0 and the revenue page at position
 * 1, titled from the given array. The constructor builds both fragments once and stores both
 * callbacks. instantiateItem sets the stored callback again on whatever fragment the
 * FragmentManager returns. This way a page restored from saved state, with no callback of its own,
 * still reports its loaded data to the host.
 */
package com.sm.pl.ui.me.account.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sm.pl.ui.me.account.fragment.LiveRevenueFragment;
import com.sm.pl.ui.me.account.fragment.LiveTimeFragment;

public class LiveTimeRevenueTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private LiveRevenueFragment revenueFragment;
    private LiveTimeFragment timeFragment;
    private LiveRevenueFragment.LiveRevenueCallback revenueCallback;
    private LiveTimeFragment.LiveTimeCallback timeCallback;

    public LiveTimeRevenueTabAdapter(FragmentManager fragmentManager, String[] titles,
                                     LiveRevenueFragment.LiveRevenueCallback revenueCallback,
                                     LiveTimeFragment.LiveTimeCallback timeCallback) {
        super(fragmentManager);
        this.titles = titles;
        // A page the framework recreates through its no-arg constructor gets its callback in
        // instantiateItem.
        this.revenueCallback = revenueCallback;
        this.timeCallback = timeCallback;
        this.revenueFragment = new LiveRevenueFragment(revenueCallback);
        this.timeFragment = new LiveTimeFragment(timeCallback);
    }

    @Override
    public int getCount() {
        // The page count comes from titles, but getItem only has fragments for 0 and 1, so titles
        // is meant to hold two entries.
        return titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return timeFragment;
            case 1:
                return revenueFragment;
        }
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super first looks for a fragment already attached under this pager's tag and calls
        // getItem only if none is found. So page may be a restored instance, not one built in the
        // constructor.
        Fragment page = (Fragment) super.instantiateItem(container, position);
        if (page instanceof LiveTimeFragment) {
            ((LiveTimeFragment) page).setCallback(timeCallback);
        } else if (page instanceof LiveRevenueFragment) {
            ((LiveRevenueFragment) page).setCallback(revenueCallback);
        }
        return page;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // position is expected to lie within titles, since the array is indexed directly.
        return titles[position];
    }

}
