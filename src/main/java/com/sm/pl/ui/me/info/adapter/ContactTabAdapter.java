/*
 * Supplies the two pages of a ViewPager: the follow list at index 0 and the fans list at index 1,
 * both for the same user id, with tab titles taken from the array given. The page count comes from
 * the titles array, so its order must match the follow-then-fans order of getItem.
 */
package com.sm.pl.ui.me.info.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sm.pl.ui.me.info.fragment.FansFragment;
import com.sm.pl.ui.me.info.fragment.FollowFragment;

public class ContactTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private long userId;

    public ContactTabAdapter(FragmentManager fragmentManager, String[] titles, long userId) {
        super(fragmentManager);
        this.titles = titles;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // each page is created once per fragment manager.
        switch (position) {
            case 0:
                return FollowFragment.newInstance(userId);

            case 1:
                return FansFragment.newInstance(userId);
        }

        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
