/*
 * Binds search results as user rows with avatar frame, gender, level and VIP icons, short id, a
 * follow button, and a living badge for hosts in a live session. The badge animation comes from
 * the bundled SVGA asset through one parser created on first need. The view is tagged with its
 * item on every bind, so a parse that finishes after the view has been rebound is ignored. The
 * follow button reflects the item's relation and is hidden for the signed-in user's own entry.
 * Taps on the row and on the button go to the adapter's item-child click listener.
 */
package com.sm.pl.ui.home.adapter;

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
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.widget.AvatarView;

import java.util.Locale;

/**
 * Adapter for the search result list.
 */
public class SearchAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    /**
     * Created on the first live row and shared by every later bind.
     */
    private SVGAParser svgaParser;

    public SearchAdapter() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Anchor item) {
        AvatarView avatarLayout = holder.getView(R.id.avatar_view);
        AppCompatImageView genderImage = holder.getView(R.id.gender_image);
        AppCompatImageView levelImage = holder.getView(R.id.level_image);
        AppCompatTextView followText = holder.getView(R.id.follow_text);
        SVGAImageView svgaImage  = holder.getView(R.id.search_svga_image);
        ImageView vipLevelImage = holder.getView(R.id.vip_level_image);

        holder.addOnClickListener(R.id.item_view, R.id.follow_text);

        Live live = item.getLive();
        // Tagging before the branch means that even a rebind to a non-live item invalidates a
        // parse still pending for this view.
        svgaImage.setTag(R.id.search_svga_image, item);

        if (live == null) {
            svgaImage.setVisibility(View.GONE);
            svgaImage.stopAnimation();
        } else {
            if (svgaParser == null) {
                svgaParser = new SVGAParser(mContext);
            }
            // A drawable already on the view means an earlier bind set a video item, so the
            // animation is restarted without parsing again.
            if (svgaImage.getDrawable() != null) {
                svgaImage.setVisibility(View.VISIBLE);
                svgaImage.startAnimation();
            } else {
                // Shown only after parsing completes, and only if the view is still bound to this
                // item. On error the badge stays in its current state.
                svgaParser.parse("svga/living.svga", new SVGAParser.ParseCallback() {

                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        if (svgaImage.getTag(R.id.search_svga_image) != item) {
                            return;
                        }
                        svgaImage.setVisibility(View.VISIBLE);
                        svgaImage.setVideoItem(svgaVideoEntity);
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }

        // userBase is read without a null check below, so every search item must carry one.
        UserBase userBase = item.getUserBase();

        // The id format string comes from resources and is filled with Locale.ENGLISH, so the
        // digits stay Western whatever the device language.
        holder.setText(R.id.id_text, String.format(Locale.ENGLISH, mContext.getString(R.string.fmt_id), userBase.getShortId()));

        holder.setText(R.id.name_text, userBase.getName());

        String gender = userBase.getGender();
        // Gender is matched against the enum constant names; a null or any other value hides the
        // icon.
        if (Gender.male.name().equals(gender)) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(R.drawable.icon_male);
        } else if (Gender.female.name().equals(gender)) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(R.drawable.icon_female);
        } else {
            genderImage.setVisibility(View.GONE);
        }

        String headwear = userBase.getHeadwear();
        // Without headwear the avatar frame is drawn from the VIP level; with headwear, that media
        // takes its place.
        if (TextUtils.isEmpty(headwear)) {
            avatarLayout.setVip(userBase.getVipLevel(), userBase.getAvatar());
        } else {
            avatarLayout.setMediaAndAvatar(headwear, userBase.getAvatar());
        }

        ImageLoader2.Builder levelIconLoaderBuilder = new ImageLoader2.Builder(mContext);
        ImageLoader2 levelIconLoaderBuilder2 = levelIconLoaderBuilder.build();
        levelIconLoaderBuilder2.into(userBase.getLevelIcon(), levelImage);

        String vipLevelIcon = userBase.getVipLevelIcon();
        if (TextUtils.isEmpty(vipLevelIcon)) {
            vipLevelImage.setVisibility(View.GONE);
        } else {
            vipLevelImage.setVisibility(View.VISIBLE);
            ImageLoader2.Builder vipLoaderBuilder = new ImageLoader2.Builder(mContext);
            ImageLoader2 vipLoaderBuilder2 = vipLoaderBuilder.build();
            vipLoaderBuilder2.into(vipLevelIcon, vipLevelImage);
        }

        final User me = UserManager.getInstance().getUser();

        // When no user is signed in, me is null and the button is shown on every row. INVISIBLE on
        // one's own row keeps the row layout unchanged.
        if (me != null && userBase.getUid() == me.getUid()) {
            followText.setVisibility(View.INVISIBLE);
        } else {
            followText.setVisibility(View.VISIBLE);

            Relation relation = item.getRelation();
            boolean isFollowed = relation != null && relation.follow();
            // An already followed user gets a disabled button labeled as followed, so taps only
            // reach the click listener for users not yet followed.
            followText.setEnabled(!isFollowed);
            followText.setText(isFollowed ? R.string.followed_en_us : R.string.follow_en_us);
        }
    }
}
