/*
 * Feeds a ViewPager its fragments and tab titles, matched by index. The page count comes only from
 * the fragment list, so the titles array needs at least as many entries; otherwise getPageTitle
 * throws an out-of-bounds error.
 */
package com.sm.pl.ui.rank.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankTabAdapter extends FragmentPagerAdapter {

  private String[] titles;
  private List<? extends Fragment> fragments;

  public RankTabAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
    super(fm);
    this.titles = titles;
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

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    // Tab layouts read this to label each tab, such as the sliding tab strip in the rank dialog.
    return titles[position];
  }
}
