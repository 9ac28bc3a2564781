/*
 * Binds each GiftRank to one rank row: the position label, a score with icons, name, gender and
 * level icons, the avatar or headwear, a looping "living" SVGA animation, and a follow button. The
 * two constructor flags decide what the score shows and which icon goes with it. Clicks on the
 * avatar and the follow button go through BaseQuickAdapter's child-click mechanism to whoever
 * listens on the adapter. One SVGA parser is shared across rows, and a view tag stops a late
 * decode from landing on a row that was reused for another item.
 */
package com.sm.pl.ui.rank.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R.drawable;
import com.sm.pl.R.id;
import com.sm.pl.R.layout;
import com.sm.pl.R.string;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.widget.AvatarView;

/**
 * Rank Adapter
 */
public class RankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

  /**
   * Created on the first row that needs the live animation, then reused for every later row.
   */
  private SVGAParser svgaParser;

  /**
   * Only read when the adapter is not in contribution mode, where it picks the gift icon shown
   * beside the lag-behind value.
   */
  private boolean lagBehindHighlighted;

  private boolean isContributionRank;

  public RankAdapter(boolean lagBehindHighlighted, boolean isContributionRank) {
    super(layout.view_rank_item);
    this.lagBehindHighlighted = lagBehindHighlighted;
    this.isContributionRank = isContributionRank;
  }

  @Override
  protected void convert(@NonNull final BaseViewHolder helper, GiftRank item) {
    AppCompatImageView mGenderIcon = (AppCompatImageView) helper.getView(id.icon_gender);
    AppCompatImageView mLevelIcon = (AppCompatImageView) helper.getView(id.icon_level);
    final AvatarView mAvatarRiv = (AvatarView) helper.getView(id.riv_avatar);
    final SVGAImageView mStoryLivingView = (SVGAImageView) helper.getView(id.story_living);
    TextView mFollowTv = (AppCompatTextView) helper.getView(id.tv_follow_stringer);
    AppCompatTextView mScoreTv = (AppCompatTextView) helper.getView(id.tv_score);

    // Taps on these two child views reach the adapter's item-child click listener rather than a
    // row click.
    helper.addOnClickListener(id.riv_avatar, id.tv_follow_stringer);
    // The label is the layout position plus 3, so layout position 0 shows "3" and position 1 shows
    // "4".
    helper.setText(id.tv_ranking_position, String.valueOf(helper.getLayoutPosition() + 3));

    if (isContributionRank) {
      mScoreTv.setText(NumberFormatter.formatCount(item.getCount()));
      mScoreTv.setCompoundDrawablesWithIntrinsicBounds(drawable.icon_gift_4, 0, 0, 0);
    } else {
      mScoreTv.setText(NumberFormatter.formatCount(item.getLagBehind()));
      // The left icon depends on the highlight flag, and the down-arrow icon always sits on the
      // right.
      mScoreTv.setCompoundDrawablesWithIntrinsicBounds(
          lagBehindHighlighted ? drawable.icon_gift_9 : drawable.icon_gift_4, 0,
          drawable.icon_down_below_gift_rank, 0);
    }

    UserBase user = item.getUser();
    helper.setText(id.tv_name, user.getName());
    String gender = user.getGender();
    // Gender is matched against the enum constant names; null or any other value hides the icon.
    if (Gender.male.name().equals(gender)) {
      mGenderIcon.setVisibility(View.VISIBLE);
      mGenderIcon.setImageResource(drawable.icon_male);
    } else if (Gender.female.name().equals(gender)) {
      mGenderIcon.setVisibility(View.VISIBLE);
      mGenderIcon.setImageResource(drawable.icon_female);
    } else {
      mGenderIcon.setVisibility(View.GONE);
    }
    //set user level
    new ImageLoader2.Builder(mContext).build()
      .into(user.getLevelIcon(), mLevelIcon);
    //set user avatar
    String mediaUrl = user.getHeadwear();
    // With no headwear the avatar is drawn with the VIP level; otherwise the headwear media is
    // layered with the avatar.
    if (TextUtils.isEmpty(mediaUrl)) {
      mAvatarRiv.setVip(user.getVipLevel(), user.getAvatar());
    } else {
      mAvatarRiv.setMediaAndAvatar(mediaUrl, user.getAvatar());
    }

    final GiftRank boundItem = item;
    // Records which item this recycled view now shows, so the async decode callback below can
    // check it is still current.
    mStoryLivingView.setTag(id.story_living, boundItem);
    // Hidden while this device is itself broadcasting (a static flag) or when the item has no live
    // session.
    if (LivePushActivity.isLiving || item.getLive() == null) {
      mStoryLivingView.setVisibility(View.GONE);
      mStoryLivingView.stopAnimation();
    } else {
      if (null == svgaParser) {
        svgaParser = new SVGAParser(mContext);
      }
      // A drawable left by an earlier decode on this reused view is restarted directly, without
      // decoding again.
      if (mStoryLivingView.getDrawable() != null) {
        mStoryLivingView.setVisibility(View.VISIBLE);
        mStoryLivingView.startAnimation();
      } else {
        svgaParser.decodeFromAssets("svga/living.svga", new SVGAParser.ParseCallback() {
          @Override
          public void onComplete(SVGAVideoEntity videoItem) {
            // If the view was rebound to another item before decoding finished, the result is
            // dropped so it does not animate the wrong row.
            if (mStoryLivingView.getTag(id.story_living) != boundItem) {
              return;
            }
            mStoryLivingView.setVisibility(View.VISIBLE);
            mStoryLivingView.setVideoItem(videoItem);
            mStoryLivingView.startAnimation();
          }

          // A failed decode leaves the view's visibility and drawable as they were.
          @Override
          public void onError() {
          }
        });
      }
    }

    User currentUser = UserManager.getInstance().getUser();
    if (currentUser != null && user.getUid() == currentUser.getUid()) {
      // INVISIBLE rather than GONE keeps the button's space, so the user's own row stays aligned
      // with the others.
      mFollowTv.setVisibility(View.INVISIBLE);
    } else {
      mFollowTv.setVisibility(View.VISIBLE);
      Relation relation = item.getRelation();
      // A missing relation counts as not followed; a followed user's button is disabled and shows
      // the "followed" text.
      boolean hasFollowed = relation != null && relation.follow();
      mFollowTv.setEnabled(!hasFollowed);
      mFollowTv.setText(hasFollowed ? string.followed : string.follow);
    }
  }
}
