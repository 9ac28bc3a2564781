/*
 * Binds LiveTimeRevenueActivity's six view fields from its layout and makes the back button call
 * the activity's onViewClicked, which finishes it. unbind clears those fields and the back-button
 * listener. It must run exactly once, because a second call throws IllegalStateException.
 */
package com.sm.pl.ui.me.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class LiveTimeRevenueActivity_ViewBinding implements Unbinder {
  private LiveTimeRevenueActivity target;

  private View onViewClickedView;

  @UiThread
  public LiveTimeRevenueActivity_ViewBinding(final LiveTimeRevenueActivity activity,
      View source) {
    this.target = activity;

    // Each lookup throws if the id is absent or the view has a different class, naming the field
    // in its message.
    activity.slTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'slTab'", SlidingTabLayout.class);
    activity.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
    activity.timeUnitTv = Utils.findRequiredViewAsType(source, R.id.time_unit_tv, "field 'timeUnitTv'", AppCompatTextView.class);
    activity.revenueTv = Utils.findRequiredViewAsType(source, R.id.revenue_tv, "field 'revenueTv'", AppCompatTextView.class);
    activity.revenueImg = Utils.findRequiredViewAsType(source, R.id.revenue_img, "field 'revenueImg'", AppCompatImageView.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", RtlViewPager.class);
    View view;
    // The back button has no field, so only the raw view is kept, to remove its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.nav_back_iv, "method 'onViewClicked'");
    onViewClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is dropped.
        activity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTimeRevenueActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first marks the binding as spent before the fields are nulled.
    this.target = null;

    target.slTab = null;
    target.timeTv = null;
    target.timeUnitTv = null;
    target.revenueTv = null;
    target.revenueImg = null;
    target.viewPager = null;

    onViewClickedView.setOnClickListener(null);
    onViewClickedView = null;
  }
}
