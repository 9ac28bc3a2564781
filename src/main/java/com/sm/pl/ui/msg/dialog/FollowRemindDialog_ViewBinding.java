/*
 * Connects FollowRemindDialog's annotated fields to the views in its inflated layout and routes
 * clicks on the avatar and the follow row to its onClick. The constructor looks up each id in the
 * source view and fails if an id is absent or has the wrong type. It keeps the two clickable views
 * so that unbind can detach their listeners. unbind may run only once.
 */
package com.sm.pl.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class FollowRemindDialog_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the binding has been released.
   */
  private FollowRemindDialog target;

  private View avatarView;

  private View followView;

  @UiThread
  public FollowRemindDialog_ViewBinding(FollowRemindDialog target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the failure message when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    avatarView = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'mFollowLl' and method 'onClick'");
    target.mFollowLl = Utils.castView(view, R.id.ll_follow, "field 'mFollowLl'", LinearLayoutCompat.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowRemindDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call throw instead of clearing the fields again.
    this.target = null;

    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mTipsTv = null;
    target.mFollowLl = null;
    target.mFollowTv = null;

    // Removing the listeners keeps the views from holding a reference to the dialog after its view
    // is destroyed.
    avatarView.setOnClickListener(null);
    avatarView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
