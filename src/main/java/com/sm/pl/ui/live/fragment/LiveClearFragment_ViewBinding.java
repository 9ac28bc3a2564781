/*
 * Attaches the gift view of LiveClearFragment: the constructor finds iv_gift in the source view,
 * stores it in mGiftIv and sends its debounced clicks to onGiftClick, while unbind undoes both
 * once.
 */
package com.sm.pl.ui.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class LiveClearFragment_ViewBinding implements Unbinder {
  private LiveClearFragment target;

  private View view2131231489;

  @UiThread
  public LiveClearFragment_ViewBinding(final LiveClearFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'mGiftIv' and method 'onGiftClick'");
    target.mGiftIv = Utils.castView(view, R.id.iv_gift, "field 'mGiftIv'", SVGAImageView.class);
    view2131231489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGiftClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftIv = null;

    // The click listener captures target, so it is detached here; otherwise the still-attached
    // view would keep the fragment reachable after unbind.
    view2131231489.setOnClickListener(null);
    view2131231489 = null;
  }
}
