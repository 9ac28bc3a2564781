/*
 * Wires a GuestLiveDialog to its inflated layout: the constructor looks up each view by resource
 * id, stores it in the dialog's matching field and attaches click listeners to the hang-up, action
 * text, join-audio and join-video views. All four listeners forward to the dialog's single
 * onClick(View). unbind() undoes this by nulling every field and detaching the four listeners. It
 * may be called only once per binding, because a second call throws IllegalStateException.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class GuestLiveDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled. unbind() sets this to null, which marks the binding as already
   * cleared.
   */
  private GuestLiveDialog target;

  /**
   * This and the next three view fields exist only so unbind() can remove the click listeners it
   * attached; the dialog keeps its own typed references.
   */
  private View hangupView;

  private View actionTextView;

  private View joinAudioView;

  private View joinVideoView;

  @UiThread
  public GuestLiveDialog_ViewBinding(final GuestLiveDialog target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception message ButterKnife throws when the id is
    // absent from the layout or the view has another type.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.guest_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mConnectedLl = Utils.findRequiredViewAsType(source, R.id.connected, "field 'mConnectedLl'", LinearLayoutCompat.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.guest_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mHeadwearIv = Utils.findRequiredViewAsType(source, R.id.headwear, "field 'mHeadwearIv'", AppCompatImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.guest_username, "field 'mUsernameTv'", AppCompatTextView.class);
    // Clickable views are found and cast in two steps because the same View object must also be
    // kept in hangupView and given a listener.
    view = Utils.findRequiredView(source, R.id.hangup, "field 'mHangupTv' and method 'onClick'");
    target.mHangupTv = Utils.castView(view, R.id.hangup, "field 'mHangupTv'", AppCompatTextView.class);
    hangupView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread has
    // re-enabled clicks after the previous one, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick, so the dialog has to tell the four views apart
        // from the View passed in.
        target.onClick(v);
      }
    });
    target.mWaitingTv = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'mWaitingTv'", AppCompatTextView.class);
    target.mWaitingRv = Utils.findRequiredViewAsType(source, R.id.waiting_list, "field 'mWaitingRv'", RecyclerView.class);
    target.mActionRl = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.action_text, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.action_text, "field 'mActionTv'", AppCompatTextView.class);
    actionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_audio, "field 'mJoinAudioTv' and method 'onClick'");
    target.mJoinAudioTv = Utils.castView(view, R.id.join_audio, "field 'mJoinAudioTv'", AppCompatTextView.class);
    joinAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_video, "field 'mJoinVideoTv' and method 'onClick'");
    target.mJoinVideoTv = Utils.castView(view, R.id.join_video, "field 'mJoinVideoTv'", AppCompatTextView.class);
    joinVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingPbr'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GuestLiveDialog target = this.target;
    // A second unbind() ends up here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above also holds if a later step throws.
    this.target = null;

    target.mRefreshSl = null;
    target.mConnectedLl = null;
    target.mAvatarIv = null;
    target.mHeadwearIv = null;
    target.mUsernameTv = null;
    target.mHangupTv = null;
    target.mWaitingTv = null;
    target.mWaitingRv = null;
    target.mActionRl = null;
    target.mActionTv = null;
    target.mJoinAudioTv = null;
    target.mJoinVideoTv = null;
    target.mLoadingPbr = null;

    // The anonymous listeners capture the dialog. Removing them stops the views from keeping the
    // dialog reachable once it is unbound.
    hangupView.setOnClickListener(null);
    hangupView = null;
    actionTextView.setOnClickListener(null);
    actionTextView = null;
    joinAudioView.setOnClickListener(null);
    joinAudioView = null;
    joinVideoView.setOnClickListener(null);
    joinVideoView = null;
  }
}
