/*
 * Connects MoreBeautySettingDialog to its inflated layout. The constructor looks up the grid and
 * three views, sends clicks on reset and setting to the dialog's onClick, and sends preview
 * touches to onPreviewTouch. unbind reverses this by clearing the target's field and every
 * listener, and it must be called only once.
 */
package com.sm.pl.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class MoreBeautySettingDialog_ViewBinding implements Unbinder {
  private MoreBeautySettingDialog target;

  private View resetView;
  private View settingView;
  private View previewView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MoreBeautySettingDialog_ViewBinding(final MoreBeautySettingDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has a different type.
    target.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.beauty_rv, "field 'mBeautyRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.beauty_reset, "method 'onClick'");
    resetView = view;
    // The debouncing listener drops rapid repeat clicks before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_preview, "method 'onPreviewTouch'");
    previewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.onPreviewTouch(p0, p1);
        // Returning true claims the gesture, so the later MOVE, UP and CANCEL events also reach
        // onPreviewTouch and the filter level is restored on release.
        return true;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreBeautySettingDialog target = this.target;
    // A second unbind throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeautyRv = null;

    // Removing the listeners stops the views from holding the anonymous classes, which refer to
    // the dialog.
    resetView.setOnClickListener(null);
    resetView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    previewView.setOnTouchListener(null);
    previewView = null;
  }
}
