/*
 * Wires the profile screen's views into fields of the target activity and sends taps on four
 * controls to one shared onViewClicked, which can tell them apart only by the view it receives.
 * The constructor does every lookup at once and throws, with the field name in the message, when
 * an id is missing from the layout or has another view type. The binding keeps its own reference
 * to each clicked view so that unbind can detach the listeners. unbind may run once; after it the
 * target's view fields are null and no further taps are delivered.
 */
package com.sm.pl.ui.me.info.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.MySwipeRefreshLayout;

/**
 * Binds UserInfoActivity's views and sends clicks on back, more, follow and chat to
 * target.onViewClicked. Every id is required.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how a second unbind call is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * Clicked views are kept apart from the target's fields so unbind can still reach them after
   * those fields are nulled, and so chat_tv, which has no target field, can be reached at all.
   */
  private View backImgView;

  private View moreImgView;

  private View followTvView;

  private View chatTvView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each view that needs both a field and a listener; each
    // per-view copy is stored before the next lookup overwrites it.
    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", AppCompatImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the re-enable it
    // posts to the main thread has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_img, "field 'moreImg' and method 'onViewClicked'");
    target.moreImg = Utils.castView(view, R.id.more_img, "field 'moreImg'", AppCompatImageView.class);
    moreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.bottomOperationLl = Utils.findRequiredViewAsType(source, R.id.bottom_operation_ll, "field 'bottomOperationLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.follow_tv, "field 'followTv' and method 'onViewClicked'");
    target.followTv = Utils.castView(view, R.id.follow_tv, "field 'followTv'", AppCompatTextView.class);
    followTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.infoRefresh = Utils.findRequiredViewAsType(source, R.id.info_refresh, "field 'infoRefresh'", MySwipeRefreshLayout.class);
    // chat_tv has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.chat_tv, "method 'onViewClicked'");
    chatTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared so the rest of the method can still reach the
    // activity.
    UserInfoActivity target = this.target;
    // The first call nulled the field, so a repeat call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.backImg = null;
    target.moreImg = null;
    target.titleRl = null;
    target.bottomOperationLl = null;
    target.followTv = null;
    target.rv = null;
    target.infoRefresh = null;

    // Each listener captures target, so detaching it stops a later tap from calling onViewClicked
    // on an activity whose view fields are already null.
    backImgView.setOnClickListener(null);
    backImgView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
    followTvView.setOnClickListener(null);
    followTvView = null;
    chatTvView.setOnClickListener(null);
    chatTvView = null;
  }
}
