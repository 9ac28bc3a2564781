/*
 * Serves a prebuilt list of fragments to a ViewPager2, one page per list entry, so the page count
 * always equals the list size.
 */
package com.sm.pl.ui.gift;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class GiftTabAdapter extends FragmentStateAdapter {
  private List<Fragment> fragments;

  public GiftTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
    super(fragmentManager, lifecycle);
    this.fragments = fragments;
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    // Returns the stored instance rather than building a new one. Positions run from 0 to
    // getItemCount() - 1.
    return fragments.get(position);
  }

  @Override
  public int getItemCount() {
    return fragments.size();
  }
}
