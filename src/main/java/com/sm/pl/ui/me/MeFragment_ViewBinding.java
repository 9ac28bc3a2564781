/*
 * Binds MeFragment's view fields from its layout root and routes clicks on ten views to the
 * fragment's single onViewClicked handler, passing the clicked view along. The constructor looks
 * up each view by id in source and casts it where a field needs a concrete type. It keeps every
 * clickable view in its own field so that unbind can later detach the same listener. The binding
 * holds the fragment in target from construction until unbind, and unbind can succeed only once.
 */
package com.sm.pl.ui.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private MeFragment target;

  /**
   * Each of the ten click fields keeps the exact view a listener was set on, because unbind needs
   * that reference to clear it. The avatar one also backs mAvatarAv.
   */
  private View avatarClickView;

  private View balanceLayoutClickView;

  private View diamondLayoutClickView;

  private View bonusLayoutClickView;

  private View rechargeClickView;

  private View withdrawClickView;

  private View paymentClickView;

  private View liveClickView;

  private View vipClickView;

  private View bonusClickView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment fragment, View source) {
    this.target = fragment;

    // Each findRequiredViewAsType call throws, naming the field from its description string, when
    // the id is absent from source or the view has another class. A layout change therefore fails
    // at bind time rather than as a later null.
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    fragment.mUidTv = Utils.findRequiredViewAsType(source, R.id.me_content_uid_tv, "field 'mUidTv'", AppCompatTextView.class);
    fragment.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.me_content_username_tv, "field 'mUsernameTv'", AppCompatTextView.class);
    fragment.mVipLevelIv = Utils.findRequiredViewAsType(source, R.id.me_content_vip_level_iv, "field 'mVipLevelIv'", AppCompatImageView.class);
    View view;
    // The avatar is both a field and a click target, so it is found once untyped, then cast for
    // the field and kept raw for listener removal.
    view = Utils.findRequiredView(source, R.id.me_content_avatar_av, "field 'mAvatarAv' and method 'onViewClicked'");
    fragment.mAvatarAv = Utils.castView(view, R.id.me_content_avatar_av, "field 'mAvatarAv'", AvatarView.class);
    avatarClickView = view;
    // DebouncingOnClickListener filters rapid repeated taps. The clicked view is forwarded, so the
    // one handler receives which of the ten targets fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.genderImg = Utils.findRequiredViewAsType(source, R.id.gender_img, "field 'genderImg'", AppCompatImageView.class);
    fragment.levelImg = Utils.findRequiredViewAsType(source, R.id.level_img, "field 'levelImg'", AppCompatImageView.class);
    fragment.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.me_content_balance_tv, "field 'mBalanceTv'", AppCompatTextView.class);
    fragment.mVipStateTv = Utils.findRequiredViewAsType(source, R.id.me_content_vip_state_tv, "field 'mVipStateTv'", AppCompatTextView.class);
    fragment.mVipTipsTv = Utils.findRequiredViewAsType(source, R.id.me_content_vip_tips_tv, "field 'mVipTipsTv'", AppCompatTextView.class);
    fragment.mUnreadCountTv = Utils.findRequiredViewAsType(source, R.id.me_content_unread_count_tv, "field 'mUnreadCountTv'", AppCompatTextView.class);
    // From here on the targets are click-only, with no fragment field, so they are found untyped
    // and stored only for unbind.
    view = Utils.findRequiredView(source, R.id.me_content_balance_ll, "method 'onViewClicked'");
    balanceLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_diamond_ll, "method 'onViewClicked'");
    diamondLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_bonus_ll, "method 'onViewClicked'");
    bonusLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_recharge_tv, "method 'onViewClicked'");
    rechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_withdraw_tv, "method 'onViewClicked'");
    withdrawClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_payment_tv, "method 'onViewClicked'");
    paymentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_live_tv, "method 'onViewClicked'");
    liveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_vip_tv, "method 'onViewClicked'");
    vipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_content_bonus_tv, "method 'onViewClicked'");
    bonusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the method clear the binding's own reference first and still
    // null the fragment's fields afterwards.
    MeFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each field stops the fragment from holding the old view hierarchy after its views
    // are gone.
    target.refreshLayout = null;
    target.mUidTv = null;
    target.mUsernameTv = null;
    target.mVipLevelIv = null;
    target.mAvatarAv = null;
    target.genderImg = null;
    target.levelImg = null;
    target.mBalanceTv = null;
    target.mVipStateTv = null;
    target.mVipTipsTv = null;
    target.mUnreadCountTv = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so these
    // views no longer keep it reachable. The order of these pairs does not matter.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    balanceLayoutClickView.setOnClickListener(null);
    balanceLayoutClickView = null;
    diamondLayoutClickView.setOnClickListener(null);
    diamondLayoutClickView = null;
    bonusLayoutClickView.setOnClickListener(null);
    bonusLayoutClickView = null;
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
    withdrawClickView.setOnClickListener(null);
    withdrawClickView = null;
    paymentClickView.setOnClickListener(null);
    paymentClickView = null;
    liveClickView.setOnClickListener(null);
    liveClickView = null;
    vipClickView.setOnClickListener(null);
    vipClickView = null;
    bonusClickView.setOnClickListener(null);
    bonusClickView = null;
  }
}
