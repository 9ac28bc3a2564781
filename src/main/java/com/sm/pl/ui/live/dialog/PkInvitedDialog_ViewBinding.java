/*
 * Binds the dialog's views from the inflated layout: the constructor looks up five views by id,
 * stores them in the dialog's fields and routes clicks on both buttons to its onClick. unbind
 * clears those fields and listeners, and a second call throws.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class PkInvitedDialog_ViewBinding implements Unbinder {
  private PkInvitedDialog target;

  private View refuseView;
    private View acceptView;// 接受按钮

  @UiThread
  public PkInvitedDialog_ViewBinding(PkInvitedDialog target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not of the given type; the string names the field
    // in the error.
    target.mInvitedSiv = Utils.findRequiredViewAsType(source, R.id.invited_siv, "field 'mInvitedSiv'", SVGAImageView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", AppCompatTextView.class);

    View refuseLlView = Utils.findRequiredView(source, R.id.refuse_ll, "field 'mRefuseLl' and method 'onClick'");
    target.mRefuseLl = Utils.castView(refuseLlView, R.id.refuse_ll, "field 'mRefuseLl'", LinearLayoutCompat.class);
    refuseView = refuseLlView;
    // The debouncing listener turns a quick second tap, on this button or the other, into a single
    // dispatch.
    refuseLlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    View acceptLlView = Utils.findRequiredView(source, R.id.accept_ll, "field 'mAcceptLl' and method 'onClick'");
    target.mAcceptLl = Utils.castView(acceptLlView, R.id.accept_ll, "field 'mAcceptLl'", LinearLayoutCompat.class);
    acceptView = acceptLlView;
    acceptLlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkInvitedDialog target = this.target;
    // The target is cleared first, so a repeated unbind reaches the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInvitedSiv = null;
    target.mAvatarIv = null;
    target.mTipsTv = null;
    target.mRefuseLl = null;
    target.mAcceptLl = null;

    // Removing the listeners stops the views from holding a reference to the dialog.
    refuseView.setOnClickListener(null);
    refuseView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
