/*
 * Binds each UserRelation to one row of the audience list, with short id, name, gender icon, level
 * icon, avatar and a follow button. The follow button depends on the signed-in user from
 * UserManager. It is hidden on the viewer's own row and otherwise reflects the row's Relation.
 * Avatar and follow taps are registered as child clicks for the host to handle.
 */
package com.sm.pl.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserRelation;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.widget.AvatarView;

import java.util.Locale;

public class AudienceAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {

    public AudienceAdapter() {
        super(R.layout.item_audience);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserRelation item) {
        AppCompatImageView genderIv = helper.getView(R.id.audience_gender_iv);
        AppCompatImageView levelIv = helper.getView(R.id.audience_level_iv);
        AvatarView avatarIv = helper.getView(R.id.audience_avatar_iv);
        AppCompatTextView followButton = helper.getView(R.id.follow_button);
        // Both ids are delivered to the item-child click listener, which can tell a profile tap
        // from a follow tap by view id.
        helper.addOnClickListener(R.id.audience_avatar_iv, R.id.follow_button);

        UserBase userBase = item.getUser();
        String idTemplate = mContext.getString(R.string.id);
        // The short id is inserted into the R.string.id template with Locale.ENGLISH, so its
        // formatting does not follow the device language.
        helper.setText(R.id.audience_id_tv, String.format(Locale.ENGLISH, idTemplate, userBase.getShortId()));
        helper.setText(R.id.audience_name_tv, userBase.getName());
        String gender = userBase.getGender();
        // A null or unrecognised gender hides the icon. Visibility is set in every branch because
        // views are recycled between users.
        if (Gender.male.name().equals(gender)) {
            genderIv.setVisibility(View.VISIBLE);
            genderIv.setImageResource(R.drawable.icon_gender_male);
        }else if (Gender.female.name().equals(gender)) {
            genderIv.setVisibility(View.VISIBLE);
            genderIv.setImageResource(R.drawable.icon_gender_female);
        }else {
            genderIv.setVisibility(View.GONE);
        }
        new ImageLoader2.Builder(mContext).build()
                .into(userBase.getLevelIcon(), levelIv);

        String headwear = userBase.getHeadwear();
        // With no headwear, the avatar is drawn from the VIP level. When headwear is present, it
        // is drawn over the avatar instead.
        if (TextUtils.isEmpty(headwear)) {
            avatarIv.setVip(userBase.getVipLevel(), userBase.getAvatar());
        }else{
            avatarIv.setMediaAndAvatar(headwear,userBase.getAvatar());
        }

        // getUser must return a user here, because its uid is read just below for every row.
        User user = UserManager.getInstance().getUser();

        // 添加关注按钮
        if (userBase.getUid() == user.getUid()) {
            // INVISIBLE rather than GONE keeps the button's space, so the viewer's own row lines
            // up with the others.
            followButton.setVisibility(View.INVISIBLE);
        }else {
            followButton.setVisibility(View.VISIBLE);
            Relation relation = item.getRelation();
            // A missing relation counts as not followed. For example, a null relation gives
            // followed false, an enabled button and the add_follow text.
            boolean followed = null != relation && relation.follow();
            // Once followed, the button is disabled, so it no longer delivers click events for
            // that row.
            followButton.setEnabled(!followed);
            followButton.setText(followed ? R.string.has_followed : R.string.add_follow);
        }
    }

}
