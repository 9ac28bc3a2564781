/*
 * Connects SplashActivity's banner image and countdown text to its fields and routes clicks on
 * both to its onClick. The constructor finds and casts each view by id, failing if the layout
 * lacks it, and keeps both views so unbind can detach their debouncing listeners. unbind clears
 * the activity fields and throws if called a second time.
 */
package com.sm.pl.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View bannerView;

  private View countdownView;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.banner_iv, "field 'mBannerIv' and method 'onClick'");
    target.mBannerIv = Utils.castView(view, R.id.banner_iv, "field 'mBannerIv'", AppCompatImageView.class);
    bannerView = view;
    // Both listeners forward to the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.countdown_tv, "field 'mCountdownTv' and method 'onClick'");
    target.mCountdownTv = Utils.castView(view, R.id.countdown_tv, "field 'mCountdownTv'", AppCompatTextView.class);
    countdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind fail at once.
    this.target = null;

    target.mBannerIv = null;
    target.mCountdownTv = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listeners.
    bannerView.setOnClickListener(null);
    bannerView = null;
    countdownView.setOnClickListener(null);
    countdownView = null;
  }
}
