/*
 * Binds one contact row per LiveUser. Each row shows the avatar with headwear or VIP frame, the
 * short id, the name, gender, level and VIP icons, the follow button state, and a looping living
 * animation for users in a live session. The base adapter inflates R.layout.item_contact and calls
 * convert for each visible row, reusing row views, so every branch sets both the shown and the
 * hidden state. Taps on the avatar area and the follow button are registered as child clicks for
 * the adapter's listener. A single SVGAParser is created on first need and shared by all rows.
 */
package com.sm.pl.ui.me.info.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.LiveUser;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.widget.AvatarView;

import java.util.Locale;

public class ContactInfoAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    /**
     * Created on the first bind of a user with a live session and kept for every later row;
     * mContext is the base adapter's context.
     */
    private SVGAParser livingSvga;

    public ContactInfoAdapter() {
        super(R.layout.item_contact);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser item) {
        AvatarView avatarView = helper.getView(R.id.contact_avatar);
        AppCompatImageView genderImg = helper.getView(R.id.contact_gender);
        AppCompatImageView levelImg = helper.getView(R.id.contact_level);
        AppCompatTextView followTv = helper.getView(R.id.contact_follow);
        SVGAImageView living = helper.getView(R.id.contact_living);
        ImageView vipLevelImg = helper.getView(R.id.contact_vip_level);

        helper.addOnClickListener(R.id.contact_avatar_layout, R.id.contact_follow);
        Live live = item.getLive();
        // The tag is cleared so that a decode still running for this recycled view finds null in
        // its callback and leaves the animation hidden.
        if (null == live) {
            living.setTag(null);
            living.setVisibility(View.GONE);
            living.stopAnimation();
        } else {
            // A non-null tag tells the asynchronous decode callback below that this view still
            // wants the animation when decoding finishes.
            living.setTag(live);
            if (livingSvga == null) {
                livingSvga = new SVGAParser(mContext);
            }
            // reuse the already loaded animation if present
            if (living.getDrawable() != null) {
                living.setVisibility(View.VISIBLE);
                living.startAnimation();
            } else {
                // Decoding runs asynchronously, so by the time onComplete runs the row may have
                // been rebound to another user.
                livingSvga.decodeFromAssets("svga/living.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // The row may have been rebound to a user without a live session.
                        if (living.getTag() == null) {
                            return;
                        }
                        living.setVisibility(View.VISIBLE);
                        living.setVideoItem(svgaVideoEntity);
                        living.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }

        UserBase userBase = item.getUser();
        // The uid_ resource is used as a format pattern filled with the short id; a fixed locale
        // keeps the formatting independent of the device language.
        helper.setText(R.id.contact_uid, String.format(Locale.ENGLISH,
                mContext.getString(R.string.uid_), userBase.getShortId()));
        helper.setText(R.id.contact_name, userBase.getName());
        String gender = userBase.getGender();
        // Gender is compared against the enum constant names; null or any other string hides the
        // icon, and the equals call on the constant side avoids a null check.
        if (Gender.male.name().equals(gender)) {
            genderImg.setVisibility(View.VISIBLE);
            genderImg.setImageResource(R.drawable.ic_boy);
        } else if (Gender.female.name().equals(gender)) {
            genderImg.setVisibility(View.VISIBLE);
            genderImg.setImageResource(R.drawable.ic_girl);
        } else {
            genderImg.setVisibility(View.GONE);
        }
        String headwear = userBase.getHeadwear();
        // An empty or null headwear falls back to the VIP-level decoration around the avatar;
        // otherwise the headwear media is drawn with the avatar.
        if (TextUtils.isEmpty(headwear)) {
            avatarView.setVip(userBase.getVipLevel(), userBase.getAvatar());
        } else {
            avatarView.setMediaAndAvatar(headwear, userBase.getAvatar());
        }

        // The level icon is always loaded, with a new loader built on each bind.
        new ImageLoader2.Builder(mContext).build().into(userBase.getLevelIcon(), levelImg);
        String vipIcon = userBase.getVipLevelIcon();
        if (TextUtils.isEmpty(vipIcon)) {
            vipLevelImg.setVisibility(View.GONE);
        } else {
            vipLevelImg.setVisibility(View.VISIBLE);
            new ImageLoader2.Builder(mContext).build().into(vipIcon, vipLevelImg);
        }
        Relation relation = item.getRelation();
        // A missing relation counts as not followed. A followed contact gets a disabled button,
        // and Android does not deliver clicks to disabled views.
        boolean isFollow = null != relation && relation.follow();
        followTv.setEnabled(!isFollow);
        followTv.setText(isFollow ? R.string.followed : R.string.follow);
    }
}
