/*
 * Binds the dialog's annotated view fields to views in the inflated layout, wires the preview
 * touch and both button clicks to the dialog's handlers, and undoes all of this in unbind. The
 * constructor is meant for the UI thread; unbind may run once, and a second call throws.
 */
package com.sm.pl.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BeautySettingDialog_ViewBinding implements Unbinder {
  private BeautySettingDialog target;

  /**
   * Views that carry listeners, kept so unbind can detach them.
   */
  private View previewTouchView;

  private View resetView;

  private View moreView;

  /**
   * Every lookup is required: a missing id or wrong view type fails at bind time, and the error
   * names the field or method. The preview view is looked up once and serves as both the field and
   * the touch target.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public BeautySettingDialog_ViewBinding(BeautySettingDialog target, View source) {
    this.target = target;

    target.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.rv_live_beauty, "field 'mBeautyRv'", RecyclerView.class);
    target.mFilterRv = Utils.findRequiredViewAsType(source, R.id.rv_live_filter, "field 'mFilterRv'", RecyclerView.class);
    target.mFilterLl = Utils.findRequiredViewAsType(source, R.id.ll_live_filter, "field 'mFilterLl'", LinearLayoutCompat.class);
    target.mFilterTv = Utils.findRequiredViewAsType(source, R.id.tv_live_filter_info, "field 'mFilterTv'", AppCompatTextView.class);
    target.mFilterSb = Utils.findRequiredViewAsType(source, R.id.sb_live_filter, "field 'mFilterSb'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_live_preview, "field 'mPreviewIv' and method 'onPreviewTouch'");
    target.mPreviewIv = Utils.castView(view, R.id.iv_live_preview, "field 'mPreviewIv'", AppCompatImageView.class);
    previewTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        target.onPreviewTouch(v, event);
        // Returning true consumes the gesture, so MOVE, UP and CANCEL keep reaching
        // onPreviewTouch.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_live_recovery_default, "method 'onClick'");
    resetView = view;
    // Debouncing listener ignores rapid repeat clicks, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_live_more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls target first so a second call throws, then clears the fields and removes the listeners
   * so the views no longer reach the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    BeautySettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeautyRv = null;
    target.mFilterRv = null;
    target.mFilterLl = null;
    target.mFilterTv = null;
    target.mFilterSb = null;
    target.mPreviewIv = null;

    previewTouchView.setOnTouchListener(null);
    previewTouchView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
