/*
 * Connects MyPkDialog to its inflated layout. The constructor assigns the avatar and three text
 * views to the dialog's fields. It also routes clicks on the rule, record, invite and random views
 * to the dialog's onClick, each through a debouncing listener. unbind clears the target reference,
 * the four view fields and the four listeners, and throws if it is called again.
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

import com.sm.pl.R;

public class MyPkDialog_ViewBinding implements Unbinder {
  private MyPkDialog target;

  private View ruleView;
  private View recordView;
  private View inviteView;
  private View randomView;

  @UiThread
  public MyPkDialog_ViewBinding(final MyPkDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, so a layout without these views
    // fails at bind time rather than later.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mTimesTv = Utils.findRequiredViewAsType(source, R.id.pk_times, "field 'mTimesTv'", AppCompatTextView.class);
    target.mWinsTv = Utils.findRequiredViewAsType(source, R.id.pk_wins, "field 'mWinsTv'", AppCompatTextView.class);
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.pk_rate, "field 'mRateTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.pk_rule, "method 'onClick'");
    ruleView = view;
    // Rapid repeat clicks are dropped, so a double tap on invite or random does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_record, "method 'onClick'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_random, "method 'onClick'");
    randomView = view;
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
    MyPkDialog target = this.target;
    // The target reference is the flag for a binding that is still active.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the dialog from holding views after its view is destroyed.
    target.mAvatarIv = null;
    target.mTimesTv = null;
    target.mWinsTv = null;
    target.mRateTv = null;

    // The views' listeners refer to the dialog, so they are removed along with the fields.
    ruleView.setOnClickListener(null);
    ruleView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    randomView.setOnClickListener(null);
    randomView = null;
  }
}
