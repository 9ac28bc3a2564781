/*
 * Performs the view lookups for HeadViewHolder. The constructor finds each id under source, checks
 * its type, and assigns it to the matching holder field; unbind later nulls them all.
 * ButterKnife.bind in HeadViewHolder finds this class by the holder's class name plus
 * "_ViewBinding" and constructs it with the holder and the item view. The assignments here must
 * mirror the @BindView annotations exactly, because a field that is annotated but not assigned
 * here stays null. unbind works once; a second call throws.
 */
package com.sm.pl.ui.me.info.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.ui.widget.medalview.MedalView;
import com.youth.banner.Banner;

public class HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder the views are written into; unbind sets this to null, which also marks the bindings
   * as cleared.
   */
  private HeadViewHolder target;

  @UiThread
  public HeadViewHolder_ViewBinding(HeadViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted string names
    // the field in that error.
    target.photoAlbum = Utils.findRequiredViewAsType(source, R.id.banner_fragment_me, "field 'photoAlbum'", Banner.class);
    target.avatarAv = Utils.findRequiredViewAsType(source, R.id.avatar_fragment_me, "field 'avatarAv'", AvatarView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.userName, "field 'nameTv'", AppCompatTextView.class);
    target.nameLl = Utils.findRequiredViewAsType(source, R.id.ll_name_fragment_me, "field 'nameLl'", LinearLayoutCompat.class);
    target.rankTagTv = Utils.findRequiredViewAsType(source, R.id.me_id_region, "field 'rankTagTv'", AppCompatTextView.class);
    target.liveStateIv = Utils.findRequiredViewAsType(source, R.id.iv_state_living, "field 'liveStateIv'", SVGAImageView.class);
    target.uidTv = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'uidTv'", AppCompatTextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.tv_location_rtc, "field 'locationTv'", AppCompatTextView.class);
    target.genderImg = Utils.findRequiredViewAsType(source, R.id.gender_icon, "field 'genderImg'", AppCompatImageView.class);
    target.levelImg = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'levelImg'", AppCompatImageView.class);
    target.vipLevelImg = Utils.findRequiredViewAsType(source, R.id.vip_level_icon, "field 'vipLevelImg'", AppCompatImageView.class);
    target.fansLl = Utils.findRequiredViewAsType(source, R.id.ll_fans_fragment_me, "field 'fansLl'", LinearLayoutCompat.class);
    target.fansCountTv = Utils.findRequiredViewAsType(source, R.id.tv_fans_number_fragment_me, "field 'fansCountTv'", AppCompatTextView.class);
    target.followLl = Utils.findRequiredViewAsType(source, R.id.ll_follow_fragment_me, "field 'followLl'", LinearLayoutCompat.class);
    target.followCountTv = Utils.findRequiredViewAsType(source, R.id.tv_follow_number_fragment_me, "field 'followCountTv'", AppCompatTextView.class);
    target.beansCountTv = Utils.findRequiredViewAsType(source, R.id.number_fragment_me, "field 'beansCountTv'", AppCompatTextView.class);
    target.sendCountTv = Utils.findRequiredViewAsType(source, R.id.send_icon_and_number_fragment, "field 'sendCountTv'", AppCompatTextView.class);
    target.bioTv = Utils.findRequiredViewAsType(source, R.id.sign_tv_fragment_me, "field 'bioTv'", AppCompatTextView.class);
    target.emptyGiftTv = Utils.findRequiredViewAsType(source, R.id.empty_gift_tv, "field 'emptyGiftTv'", AppCompatTextView.class);
    // emptyView is declared as a plain View, so it needs a presence check only and no type check.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.medalMv = Utils.findRequiredViewAsType(source, R.id.medal_mv_me, "field 'medalMv'", MedalView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version so the holder
   * fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so the nulling below still
    // reaches it while a repeated call sees null and throws.
    HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the view tree once bindings are
    // released.
    target.photoAlbum = null;
    target.avatarAv = null;
    target.nameTv = null;
    target.nameLl = null;
    target.rankTagTv = null;
    target.liveStateIv = null;
    target.uidTv = null;
    target.locationTv = null;
    target.genderImg = null;
    target.levelImg = null;
    target.vipLevelImg = null;
    target.fansLl = null;
    target.fansCountTv = null;
    target.followLl = null;
    target.followCountTv = null;
    target.beansCountTv = null;
    target.sendCountTv = null;
    target.bioTv = null;
    target.emptyGiftTv = null;
    target.emptyView = null;
    target.medalMv = null;
  }
}
