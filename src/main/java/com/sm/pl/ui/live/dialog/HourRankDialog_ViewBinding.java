/*
 * Wires a HourRankDialog to its layout by looking up eleven views by id and storing each in the
 * dialog's field. It also routes clicks on the help icon to onHelpClick. unbind() nulls those
 * fields and removes the help listener. It may run only once, because a second call throws
 * IllegalStateException.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class HourRankDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the binding as cleared.
   */
  private HourRankDialog target;

  /**
   * Kept only so unbind() can detach the click listener.
   */
  private View helpView;

  @UiThread
  public HourRankDialog_ViewBinding(final HourRankDialog target, View source) {
    this.target = target;

    View view;
    target.mTopRl = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTopRl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", AppCompatTextView.class);
    // The help view is both stored in a field and clickable, so it is found and cast in two steps.
    view = Utils.findRequiredView(source, R.id.help, "field 'mHelpIv' and method 'onHelpClick'");
    target.mHelpIv = Utils.castView(view, R.id.help, "field 'mHelpIv'", AppCompatImageView.class);
    helpView = view;
    // Clicks that arrive before the main thread re-enables clicking are ignored, so a double tap
    // opens the help sheet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClick(v);
      }
    });
    target.mSelfRl = Utils.findRequiredViewAsType(source, R.id.self, "field 'mSelfRl'", RelativeLayout.class);
    target.mRankTv = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRankTv'", AppCompatTextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsTv'", AppCompatTextView.class);
    target.mBeanTv = Utils.findRequiredViewAsType(source, R.id.bean, "field 'mBeanTv'", AppCompatTextView.class);
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_list, "field 'mRankRv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HourRankDialog target = this.target;
    // A repeat call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopRl = null;
    target.mTitleTv = null;
    target.mHelpIv = null;
    target.mSelfRl = null;
    target.mRankTv = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mTipsTv = null;
    target.mBeanTv = null;
    target.mRefreshSl = null;
    target.mRankRv = null;

    // Removes the listener that captures the dialog, so the view no longer keeps it reachable.
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
