/*
 * Supplies a ViewPager with fragments from a list by index. The page count is the list size, and
 * the caller's list object is kept as given rather than copied.
 */
package com.sm.pl.ui.rank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankSubTabAdapter extends FragmentPagerAdapter {


  private final List<Fragment> fragments;


  public RankSubTabAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;


  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {

    return fragments.get(position);

  }
}
