/*
 * Connects the choose dialog's layout to its fields and click handling: ButterKnife.bind in the
 * dialog finds this class by name and runs its constructor on the inflated view. The constructor
 * looks up each required view by id, throws if one is absent, fills the typed fields and sends
 * taps on six views to the dialog's single onClick through DebouncingOnClickListener, which
 * filters quick repeated taps. unbind reverses this by clearing the dialog's fields and detaching
 * each listener, and it may run only once.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class SuperMangoChooseDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind; a second unbind call sees this and throws.
   */
  private SuperMangoChooseDialog target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View manualView;
  private View voteView;
  private View leftView;
  private View rightView;
  private View recordView;
  private View closeView;

  @UiThread
  public SuperMangoChooseDialog_ViewBinding(SuperMangoChooseDialog target, View targetView) {
    this.target = target;

    // The quoted description goes into the error thrown when the id is missing from the layout.
    target.mUserRv = Utils.findRequiredViewAsType(targetView, R.id.recycler_view, "field 'mUserRv'", RecyclerView.class);
    target.mBoxVpr = Utils.findRequiredViewAsType(targetView, R.id.view_pager, "field 'mBoxVpr'", ViewPager.class);
    View view;
    // One lookup serves both the field and the click handler, and castView checks the type.
    view = Utils.findRequiredView(targetView, R.id.manual_tv, "field 'mManualTv' and method 'onClick'");
    target.mManualTv = Utils.castView(view, R.id.manual_tv, "field 'mManualTv'", AppCompatTextView.class);
    manualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(targetView, R.id.vote_tv, "field 'mVoteTv' and method 'onClick'");
    target.mVoteTv = Utils.castView(view, R.id.vote_tv, "field 'mVoteTv'", AppCompatTextView.class);
    voteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(targetView, R.id.left_iv, "field 'mLeftIv' and method 'onClick'");
    target.mLeftIv = Utils.castView(view, R.id.left_iv, "field 'mLeftIv'", AppCompatImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(targetView, R.id.right_iv, "field 'mRightIv' and method 'onClick'");
    target.mRightIv = Utils.castView(view, R.id.right_iv, "field 'mRightIv'", AppCompatImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBoxSiv = Utils.findRequiredViewAsType(targetView, R.id.box_siv, "field 'mBoxSiv'", SVGAImageView.class);
    // Record and close only take clicks; the dialog has no fields for them.
    view = Utils.findRequiredView(targetView, R.id.record_tv, "method 'onClick'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(targetView, R.id.close_iv, "method 'onClick'");
    closeView = view;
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
    SuperMangoChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the state check above fails on any later call.
    this.target = null;

    target.mUserRv = null;
    target.mBoxVpr = null;
    target.mManualTv = null;
    target.mVoteTv = null;
    target.mLeftIv = null;
    target.mRightIv = null;
    target.mBoxSiv = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the dialog.
    manualView.setOnClickListener(null);
    manualView = null;
    voteView.setOnClickListener(null);
    voteView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
