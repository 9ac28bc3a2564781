/*
 * Finds the twelve views of the three rank slots in the inflated source view and stores them in
 * the target's fields. It also routes clicks on the three avatars and the three follow buttons to
 * target.onclick. The six clickable views are kept here as well, so unbind can detach their
 * listeners. unbind then clears the target's fields too, and it may run only once.
 */
package com.sm.pl.ui.rank.widget;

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

/**
 * Binds the three top-rank slots of RankTopHeaderView against its inflated layout. The avatars and
 * follow buttons send clicks to target.onclick, which tells them apart by id.
 */
public class RankTopHeaderView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to refuse a second call.
   */
  private RankTopHeaderView target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * five fields below.
   */
  private View firstAvatarIvView;

  private View firstFollowTvView;

  private View secondAvatarIvView;

  private View secondFollowTvView;

  private View thirdAvatarIvView;

  private View thirdFollowTvView;

  /**
   * Runs on the main thread. Every id must be present in source with the expected view type, or
   * the lookup throws at once instead of leaving a null field.
   */
  @UiThread
  public RankTopHeaderView_ViewBinding(final RankTopHeaderView target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the id is missing. castView
    // then checks the type.
    view = Utils.findRequiredView(source, R.id.rank_top_avatar1_iv, "field 'mFirstAvatarIv' and method 'onclick'");
    target.mFirstAvatarIv = Utils.castView(view, R.id.rank_top_avatar1_iv, "field 'mFirstAvatarIv'", AppCompatImageView.class);
    firstAvatarIvView = view;
    // The debouncing listener drops a second click that lands before the main thread has handled
    // the first, so a quick double tap fires onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The name and live-state views are only looked up and cast, with no listener.
    target.mFirstUsernameTv = Utils.findRequiredViewAsType(source, R.id.first_username_tv, "field 'mFirstUsernameTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rank_top_follow1_tv, "field 'mFirstFollowTv' and method 'onclick'");
    target.mFirstFollowTv = Utils.castView(view, R.id.rank_top_follow1_tv, "field 'mFirstFollowTv'", AppCompatTextView.class);
    firstFollowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mFirstLiveStateIv = Utils.findRequiredViewAsType(source, R.id.first_live_state_iv, "field 'mFirstLiveStateIv'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.rank_top_avatar2_iv, "field 'mSecondAvatarIv' and method 'onclick'");
    target.mSecondAvatarIv = Utils.castView(view, R.id.rank_top_avatar2_iv, "field 'mSecondAvatarIv'", AppCompatImageView.class);
    secondAvatarIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mSecondUsernameTv = Utils.findRequiredViewAsType(source, R.id.second_username_tv, "field 'mSecondUsernameTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rank_top_follow2_tv, "field 'mSecondFollowTv' and method 'onclick'");
    target.mSecondFollowTv = Utils.castView(view, R.id.rank_top_follow2_tv, "field 'mSecondFollowTv'", AppCompatTextView.class);
    secondFollowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mSecondLiveStateIv = Utils.findRequiredViewAsType(source, R.id.second_live_state_iv, "field 'mSecondLiveStateIv'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.rank_top_avatar3_iv, "field 'mThirdAvatarIv' and method 'onclick'");
    target.mThirdAvatarIv = Utils.castView(view, R.id.rank_top_avatar3_iv, "field 'mThirdAvatarIv'", AppCompatImageView.class);
    thirdAvatarIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mThirdUsernameTv = Utils.findRequiredViewAsType(source, R.id.third_username_tv, "field 'mThirdUsernameTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rank_top_follow3_tv, "field 'mThirdFollowTv' and method 'onclick'");
    target.mThirdFollowTv = Utils.castView(view, R.id.rank_top_follow3_tv, "field 'mThirdFollowTv'", AppCompatTextView.class);
    thirdFollowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mThirdLiveStateIv = Utils.findRequiredViewAsType(source, R.id.third_live_state_iv, "field 'mThirdLiveStateIv'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankTopHeaderView target = this.target;
    // A second unbind fails loudly rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    // After unbind, code in the header sees null for every bound view.
    target.mFirstAvatarIv = null;
    target.mFirstUsernameTv = null;
    target.mFirstFollowTv = null;
    target.mFirstLiveStateIv = null;
    target.mSecondAvatarIv = null;
    target.mSecondUsernameTv = null;
    target.mSecondFollowTv = null;
    target.mSecondLiveStateIv = null;
    target.mThirdAvatarIv = null;
    target.mThirdUsernameTv = null;
    target.mThirdFollowTv = null;
    target.mThirdLiveStateIv = null;

    // Removing each listener cuts the link from the clicked view back to target through the
    // anonymous listener, and the view fields are nulled as they go.
    firstAvatarIvView.setOnClickListener(null);
    firstAvatarIvView = null;
    firstFollowTvView.setOnClickListener(null);
    firstFollowTvView = null;
    secondAvatarIvView.setOnClickListener(null);
    secondAvatarIvView = null;
    secondFollowTvView.setOnClickListener(null);
    secondFollowTvView = null;
    thirdAvatarIvView.setOnClickListener(null);
    thirdAvatarIvView = null;
    thirdFollowTvView.setOnClickListener(null);
    thirdFollowTvView = null;
  }
}
