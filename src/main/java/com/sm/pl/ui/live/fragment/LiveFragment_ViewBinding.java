/*
 * Wires the live room screen of LiveFragment to its layout. The constructor looks up each view by
 * id, stores most of them in the fragment's fields and attaches listeners that forward to the
 * fragment. The root layout's touches go to onTouch, and clicks from 15 views go to one shared
 * onClick. Every view that gets a listener is also kept in a field of this binder, so unbind can
 * detach exactly those listeners after nulling the fragment's fields. Binding happens once per
 * instance, and unbind is allowed only once.
 */
package com.sm.pl.ui.live.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.ui.widget.GiftSvgaImageView;
import com.sm.pl.ui.widget.LiveRecCardView;
import com.sm.pl.ui.widget.Mp4GiftView;
import com.sm.pl.ui.widget.PubView;
import com.sm.pl.ui.widget.SuperCarView;
import com.sm.pl.ui.widget.WebpView;
import com.sm.pl.ui.widget.rewardlayout.RewardLayout;

public class LiveFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; its being null is what marks this binder
   * as already unbound.
   */
  private LiveFragment target;

  /**
   * Each of these 16 fields holds one view that got a listener, whether or not the fragment also
   * keeps that view. They exist only so unbind can remove the listeners; views bound to a fragment
   * field without a listener are not kept here.
   */
  private View view2131231558;

  private View view2131231514;

  private View view2131231597;

  private View view2131231599;

  private View view2131231600;

  private View view2131231519;

  private View view2131231516;

  private View view2131231515;

  private View view2131231520;

  private View view2131231512;

  private View view2131231521;

  private View view2131231518;

  private View view2131231528;

  private View view2131231522;

  private View view2131231513;

  private View view2131231523;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler so that a failed lookup reports
    // everything that depended on this id. The same view is then cast for the field, stored for
    // unbind and given a listener, in that order.
    view = Utils.findRequiredView(source, R.id.live_root_rl, "field 'mRootRl' and method 'onTouch'");
    target.mRootRl = Utils.castView(view, R.id.live_root_rl, "field 'mRootRl'", RelativeLayout.class);
    view2131231558 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The fragment's return value passes straight through, so onTouch decides whether the root
        // layout consumes the gesture. Returning true there stops the event from reaching the root
        // layout's own touch handling.
        return target.onTouch(v, event);
      }
    });
    // Field-only views: they are assigned without any listener, so unbind needs only to null them
    // and does not keep them in the binder.
    target.mAvatarAv = Utils.findRequiredViewAsType(source, R.id.live_avatar_av, "field 'mAvatarAv'", AvatarView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.live_username_tv, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mUidTv = Utils.findRequiredViewAsType(source, R.id.live_uid_tv, "field 'mUidTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_follow_iv, "field 'mFollowIv' and method 'onClick'");
    target.mFollowIv = Utils.castView(view, R.id.live_follow_iv, "field 'mFollowIv'", AppCompatImageView.class);
    view2131231514 = view;
    // All of these click listeners call the same onClick, so the fragment must tell the sources
    // apart by the view passed in, for example by its id. The debouncing base class filters rapid
    // repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_audience_tv, "field 'mAudienceTv' and method 'onClick'");
    target.mAudienceTv = Utils.castView(view, R.id.live_audience_tv, "field 'mAudienceTv'", AppCompatTextView.class);
    view2131231597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_income_tv, "field 'mIncomeTv' and method 'onClick'");
    target.mIncomeTv = Utils.castView(view, R.id.live_income_tv, "field 'mIncomeTv'", AppCompatTextView.class);
    view2131231599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_hour_rank_tv, "field 'mHourRankTv' and method 'onClick'");
    target.mHourRankTv = Utils.castView(view, R.id.live_hour_rank_tv, "field 'mHourRankTv'", AppCompatTextView.class);
    view2131231600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list and the pub view are only referenced here; any adapters or listeners on them are
    // the fragment's own concern.
    target.mAudienceRv = Utils.findRequiredViewAsType(source, R.id.live_audience_rv, "field 'mAudienceRv'", RecyclerView.class);
    target.mPubPv = Utils.findRequiredViewAsType(source, R.id.live_pub_pv, "field 'mPubPv'", PubView.class);
    view = Utils.findRequiredView(source, R.id.live_more_iv, "field 'mMoreIv' and method 'onClick'");
    target.mMoreIv = Utils.castView(view, R.id.live_more_iv, "field 'mMoreIv'", AppCompatImageView.class);
    view2131231519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_gift_iv, "field 'mGiftIv' and method 'onClick'");
    target.mGiftIv = Utils.castView(view, R.id.live_gift_iv, "field 'mGiftIv'", AppCompatImageView.class);
    view2131231516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_game_iv, "field 'mGameIv' and method 'onClick'");
    target.mGameIv = Utils.castView(view, R.id.live_game_iv, "field 'mGameIv'", AppCompatImageView.class);
    view2131231515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_pk_iv, "field 'mPkIv' and method 'onClick'");
    target.mPkIv = Utils.castView(view, R.id.live_pk_iv, "field 'mPkIv'", AppCompatImageView.class);
    view2131231520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A FrameLayout can take a click listener like any view, so the whole guest-live area acts as
    // one button, while its icon and count child views below are bound only as fields.
    view = Utils.findRequiredView(source, R.id.live_guest_live_fl, "field 'mGuestLiveFl' and method 'onClick'");
    target.mGuestLiveFl = Utils.castView(view, R.id.live_guest_live_fl, "field 'mGuestLiveFl'", FrameLayout.class);
    view2131231512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGuestLiveIv = Utils.findRequiredViewAsType(source, R.id.live_guest_live_iv, "field 'mGuestLiveIv'", AppCompatImageView.class);
    target.mGuestLiveCountTv = Utils.findRequiredViewAsType(source, R.id.live_guest_live_count_tv, "field 'mGuestLiveCountTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_private_iv, "field 'mPrivateIv' and method 'onClick'");
    target.mPrivateIv = Utils.castView(view, R.id.live_private_iv, "field 'mPrivateIv'", AppCompatImageView.class);
    view2131231521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This group of views is field-only: reconnect text, unread badge, reward layout, the three
    // SVGA views and the gift or car animation views. Cast failures here throw with the field name
    // in the message.
    target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.live_reconnect_tv, "field 'mReconnectTv'", AppCompatTextView.class);
    target.mUnreadCountIv = Utils.findRequiredViewAsType(source, R.id.live_unread_count_iv, "field 'mUnreadCountIv'", AppCompatImageView.class);
    target.mGiftRd = Utils.findRequiredViewAsType(source, R.id.live_gift_rd, "field 'mGiftRd'", RewardLayout.class);
    target.mTimes1Siv = Utils.findRequiredViewAsType(source, R.id.live_times1_siv, "field 'mTimes1Siv'", SVGAImageView.class);
    target.mTimes2Siv = Utils.findRequiredViewAsType(source, R.id.live_times2_siv, "field 'mTimes2Siv'", SVGAImageView.class);
    target.mTimes3Siv = Utils.findRequiredViewAsType(source, R.id.live_times3_siv, "field 'mTimes3Siv'", SVGAImageView.class);
    target.mOperateRl = Utils.findRequiredViewAsType(source, R.id.live_operate_rl, "field 'mOperateRl'", RelativeLayout.class);
    target.mLiveTopLl = Utils.findRequiredViewAsType(source, R.id.live_top_ll, "field 'mLiveTopLl'", LinearLayoutCompat.class);
    target.mGiftSiv = Utils.findRequiredViewAsType(source, R.id.live_gift_siv, "field 'mGiftSiv'", GiftSvgaImageView.class);
    target.mWebpWv = Utils.findRequiredViewAsType(source, R.id.live_webp_wv, "field 'mWebpWv'", WebpView.class);
    target.mGiftMgv = Utils.findRequiredViewAsType(source, R.id.live_gift_mgv, "field 'mGiftMgv'", Mp4GiftView.class);
    target.mCarScv = Utils.findRequiredViewAsType(source, R.id.live_car_scv, "field 'mCarScv'", SuperCarView.class);
    // Clickable and kept as a field like the earlier icons; its listener is removed in unbind like
    // all the others.
    view = Utils.findRequiredView(source, R.id.live_item_iv, "field 'mItemIv' and method 'onClick'");
    target.mItemIv = Utils.castView(view, R.id.live_item_iv, "field 'mItemIv'", AppCompatImageView.class);
    view2131231518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last field lookup: from here on, views are bound for clicks only.
    target.mCardRcv = Utils.findRequiredViewAsType(source, R.id.live_card_rcv, "field 'mCardRcv'", LiveRecCardView.class);
    // The description names only the method, and the view is not stored on the fragment. The
    // binder field is the one reference that lets unbind remove the listener. The same pattern
    // repeats for the input, chat and share views below.
    view = Utils.findRequiredView(source, R.id.live_anchor_ll, "method 'onClick'");
    view2131231528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_input_tv, "method 'onClick'");
    view2131231522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_chat_iv, "method 'onClick'");
    view2131231513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_iv, "method 'onClick'");
    view2131231523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Tears the binding down in a fixed order: it checks and clears target first so a repeated call
   * fails fast, then nulls the fragment's fields, then detaches listeners and drops the held
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // Calling unbind twice throws here, before any field is touched, so a second call cannot leave
    // the fragment half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binder stops referencing the fragment even though the
    // local copy is still used to null its fields.
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without holding
    // views. Code in the fragment that reads these fields after unbind will see null.
    target.mRootRl = null;
    target.mAvatarAv = null;
    target.mUsernameTv = null;
    target.mUidTv = null;
    target.mFollowIv = null;
    target.mAudienceTv = null;
    target.mIncomeTv = null;
    target.mHourRankTv = null;
    target.mAudienceRv = null;
    target.mPubPv = null;
    target.mMoreIv = null;
    target.mGiftIv = null;
    target.mGameIv = null;
    target.mPkIv = null;
    target.mGuestLiveFl = null;
    target.mGuestLiveIv = null;
    target.mGuestLiveCountTv = null;
    target.mPrivateIv = null;
    target.mReconnectTv = null;
    target.mUnreadCountIv = null;
    target.mGiftRd = null;
    target.mTimes1Siv = null;
    target.mTimes2Siv = null;
    target.mTimes3Siv = null;
    target.mOperateRl = null;
    target.mLiveTopLl = null;
    target.mGiftSiv = null;
    target.mWebpWv = null;
    target.mGiftMgv = null;
    target.mCarScv = null;
    target.mItemIv = null;
    target.mCardRcv = null;

    // Each held view has its listener set to null before the reference is dropped. The anonymous
    // listeners capture the fragment, so a view that outlives the binding would otherwise keep the
    // fragment reachable. The root layout uses the touch setter, because its listener was set with
    // setOnTouchListener.
    view2131231558.setOnTouchListener(null);
    view2131231558 = null;
    view2131231514.setOnClickListener(null);
    view2131231514 = null;
    view2131231597.setOnClickListener(null);
    view2131231597 = null;
    view2131231599.setOnClickListener(null);
    view2131231599 = null;
    view2131231600.setOnClickListener(null);
    view2131231600 = null;
    view2131231519.setOnClickListener(null);
    view2131231519 = null;
    view2131231516.setOnClickListener(null);
    view2131231516 = null;
    view2131231515.setOnClickListener(null);
    view2131231515 = null;
    view2131231520.setOnClickListener(null);
    view2131231520 = null;
    view2131231512.setOnClickListener(null);
    view2131231512 = null;
    view2131231521.setOnClickListener(null);
    view2131231521 = null;
    view2131231518.setOnClickListener(null);
    view2131231518 = null;
    // The four click-only views are cleared the same way even though the fragment never held them
    // as fields.
    view2131231528.setOnClickListener(null);
    view2131231528 = null;
    view2131231522.setOnClickListener(null);
    view2131231522 = null;
    view2131231513.setOnClickListener(null);
    view2131231513 = null;
    view2131231523.setOnClickListener(null);
    view2131231523 = null;
  }
}
