/*
 * Connects a GiftDialog to the views inside its inflated layout. The constructor looks up each
 * required view by id, stores it in the dialog's fields, and routes the three clickable views to
 * the dialog's single onClick handler. unbind reverses this by nulling the fields and detaching
 * the listeners, and it may run only once per binding.
 */
package com.sm.pl.ui.gift;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;
import com.youth.banner.Banner;

public class GiftDialog_ViewBinding implements Unbinder {
  private GiftDialog target;

  /**
   * These are kept only so unbind can detach the click listeners. tv_charge has no dialog field,
   * so extraClickView is its only reference here.
   */
  private View vipTvView;
  private View firstChargeView;
  private View extraClickView;

  @UiThread
  public GiftDialog_ViewBinding(GiftDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails at bind time rather than on first use.
    target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.pbr_loading, "field 'mLoadingPbr'", ProgressBar.class);
    target.mDiamondTv = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'mDiamondTv'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mVipTv' and method 'onClick'");
    target.mVipTv = Utils.castView(view, R.id.tv_vip, "field 'mVipTv'", AppCompatTextView.class);
    vipTvView = view;
    // DebouncingOnClickListener suppresses taps that follow too closely on the previous one. The
    // view passed through lets onClick tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", Banner.class);
    target.mTabLl = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mTabLl'", LinearLayoutCompat.class);
    target.mContainerFl = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mContainerFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.siv_first_charge, "field 'mFirstChargeSiv' and method 'onClick'");
    target.mFirstChargeSiv = Utils.castView(view, R.id.siv_first_charge, "field 'mFirstChargeSiv'", SVGAImageView.class);
    firstChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onClick'");
    extraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second call hit the check above and throw, instead of
    // touching views that are already cleared.
    this.target = null;

    target.mLoadingPbr = null;
    target.mDiamondTv = null;
    target.mVipTv = null;
    target.mBannerView = null;
    target.mTabLl = null;
    target.mContainerFl = null;
    target.mFirstChargeSiv = null;

    vipTvView.setOnClickListener(null);
    vipTvView = null;
    firstChargeView.setOnClickListener(null);
    firstChargeView = null;
    extraClickView.setOnClickListener(null);
    extraClickView = null;
  }
}
