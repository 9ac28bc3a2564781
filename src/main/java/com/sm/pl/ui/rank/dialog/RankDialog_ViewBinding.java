/*
 * Fills the rank dialog's tab-layout and pager fields from the inflated root, failing if either id
 * is missing or has the wrong view type. unbind clears both fields and drops the dialog reference,
 * so a second unbind throws.
 */
package com.sm.pl.ui.rank.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R.id;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class RankDialog_ViewBinding implements Unbinder {
  private RankDialog target;

  @UiThread
  public RankDialog_ViewBinding(RankDialog target, View source) {
    this.target = target;

    target.mTabSl = Utils.findRequiredViewAsType(source, id.sl_tab, "field 'mTabSl'", SlidingTabLayout.class);
    target.mPagerVpr = Utils.findRequiredViewAsType(source, id.vp_pager, "field 'mPagerVpr'", RtlViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSl = null;
    target.mPagerVpr = null;
  }
}
