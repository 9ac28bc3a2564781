/*
 * Wires a ProfileDialog's fields and click handling to views found under a root view, and later
 * releases them. The constructor looks up each view id with Butter Knife's Utils helpers and
 * stores the cast views in the dialog's fields. Clicks on five of the views go through debouncing
 * listeners to the dialog's single onClick(View), so that handler must tell them apart by view id.
 * Those five views are also kept in this object's own fields so unbind() can detach their
 * listeners. unbind() runs once after the constructor; a second call throws.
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

import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.ui.widget.medalview.MedalView;

public class ProfileDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind(). It also serves as the "already unbound" flag, because unbind() checks it
   * first and then nulls it.
   */
  private ProfileDialog target;

  /**
   * These five fields hold the clickable views only so unbind() can clear their listeners. The
   * dialog's own view fields are nulled separately, and manageView has no matching field in the
   * dialog.
   */
  private View avatarView;

  private View settingView;

  private View reportView;

  private View followView;

  private View manageView;

  @UiThread
  public ProfileDialog_ViewBinding(final ProfileDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatar_av, "field 'mAvatarAv' and method 'onClick'");
    target.mAvatarAv = Utils.castView(view, R.id.avatar_av, "field 'mAvatarAv'", AvatarView.class);
    avatarView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on the avatar
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_iv, "field 'mSettingIv' and method 'onClick'");
    target.mSettingIv = Utils.castView(view, R.id.setting_iv, "field 'mSettingIv'", AppCompatImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_tv, "field 'mReportTv' and method 'onClick'");
    target.mReportTv = Utils.castView(view, R.id.report_tv, "field 'mReportTv'", AppCompatTextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are found and cast in one step. They get no listener, so nothing for them
    // is kept in this object.
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mUidTv = Utils.findRequiredViewAsType(source, R.id.uid_tv, "field 'mUidTv'", AppCompatTextView.class);
    target.mRankTagTv = Utils.findRequiredViewAsType(source, R.id.rank_tag_tv, "field 'mRankTagTv'", AppCompatTextView.class);
    target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'mGenderIv'", AppCompatImageView.class);
    target.mLevelIv = Utils.findRequiredViewAsType(source, R.id.level_iv, "field 'mLevelIv'", AppCompatImageView.class);
    target.mBioTv = Utils.findRequiredViewAsType(source, R.id.bio_tv, "field 'mBioTv'", AppCompatTextView.class);
    target.mFansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'mFansTv'", AppCompatTextView.class);
    target.mFollowingTv = Utils.findRequiredViewAsType(source, R.id.following_tv, "field 'mFollowingTv'", AppCompatTextView.class);
    target.mGainTv = Utils.findRequiredViewAsType(source, R.id.gain_tv, "field 'mGainTv'", AppCompatTextView.class);
    target.mSendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'mSendTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.follow_ll, "field 'mFollowLl' and method 'onClick'");
    target.mFollowLl = Utils.castView(view, R.id.follow_ll, "field 'mFollowLl'", LinearLayoutCompat.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'mFollowTv'", AppCompatTextView.class);
    target.mActionLl = Utils.findRequiredViewAsType(source, R.id.action_ll, "field 'mActionLl'", LinearLayoutCompat.class);
    target.mVipLevelIv = Utils.findRequiredViewAsType(source, R.id.vip_level_iv, "field 'mVipLevelIv'", AppCompatImageView.class);
    target.mShoulderLl = Utils.findRequiredViewAsType(source, R.id.shoulder_ll, "field 'mShoulderLl'", LinearLayoutCompat.class);
    target.mLeftShoulderIv = Utils.findRequiredViewAsType(source, R.id.left_shoulder_iv, "field 'mLeftShoulderIv'", AppCompatImageView.class);
    target.mRightShoulderIv = Utils.findRequiredViewAsType(source, R.id.right_shoulder_iv, "field 'mRightShoulderIv'", AppCompatImageView.class);
    target.mMedalView = Utils.findRequiredViewAsType(source, R.id.medal_view, "field 'mMedalView'", MedalView.class);
    // manage_ll is bound for clicks only, so the dialog has no field for it and manageView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.manage_ll, "method 'onClick'");
    manageView = view;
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
    // Reading and then clearing target first makes a repeated unbind() throw instead of nulling
    // everything a second time.
    ProfileDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's view fields lets the view hierarchy be released while the dialog object
    // lives on. Any later use of these fields inside the dialog will see null.
    target.mAvatarAv = null;
    target.mSettingIv = null;
    target.mReportTv = null;
    target.mUsernameTv = null;
    target.mUidTv = null;
    target.mRankTagTv = null;
    target.mGenderIv = null;
    target.mLevelIv = null;
    target.mBioTv = null;
    target.mFansTv = null;
    target.mFollowingTv = null;
    target.mGainTv = null;
    target.mSendTv = null;
    target.mFollowLl = null;
    target.mFollowTv = null;
    target.mActionLl = null;
    target.mVipLevelIv = null;
    target.mShoulderLl = null;
    target.mLeftShoulderIv = null;
    target.mRightShoulderIv = null;
    target.mMedalView = null;

    // Removing each listener drops the view's reference to the anonymous listener, and through it
    // to the dialog.
    avatarView.setOnClickListener(null);
    avatarView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    followView.setOnClickListener(null);
    followView = null;
    manageView.setOnClickListener(null);
    manageView = null;
  }
}
