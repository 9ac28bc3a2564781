/*
 * Connects PkInviteDialog's view fields and its click method to the inflated layout, and undoes
 * that in unbind. The constructor looks each view up by id and casts it to its field's type. It
 * sends clicks on the cancel and retry views to target.onClick and keeps those two views so unbind
 * can clear their listeners.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class PkInviteDialog_ViewBinding implements Unbinder {
  private PkInviteDialog target;

  private View cancelView;

  private View retryView;

  @UiThread
  public PkInviteDialog_ViewBinding(PkInviteDialog target, View source) {
    this.target = target;

    // These lookups fail with an exception if the id is missing from the layout or the view has a
    // different type.
    target.mInviteSiv = Utils.findRequiredViewAsType(source, R.id.id_dialog_invite_sv, "field 'mInviteSiv'", SVGAImageView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.id_dialog_invite_avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.id_dialog_invite_tips_tv, "field 'mTipsTv'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_dialog_invite_cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.id_dialog_invite_cancel_tv, "field 'mCancelTv'", AppCompatTextView.class);
    this.cancelView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_dialog_invite_retry_tv, "field 'mRetryTv' and method 'onClick'");
    target.mRetryTv = Utils.castView(view, R.id.id_dialog_invite_retry_tv, "field 'mRetryTv'", AppCompatTextView.class);
    this.retryView = view;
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
    PkInviteDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteSiv = null;
    target.mAvatarIv = null;
    target.mTipsTv = null;
    target.mCancelTv = null;
    target.mRetryTv = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listener classes.
    cancelView.setOnClickListener(null);
    cancelView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
