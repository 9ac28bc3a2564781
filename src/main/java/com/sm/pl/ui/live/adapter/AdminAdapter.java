/*
 * Binds each UserRelation to one row of the admin list, showing the user's short id, name, gender
 * icon, level icon and avatar. A remove button is shown or hidden for every row alike, as chosen
 * once in the constructor. Taps on the avatar and on the remove button are registered as child
 * clicks, so the screen that owns the adapter decides what they do.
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
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserRelation;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.widget.AvatarView;

import java.util.Locale;

public class AdminAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {

    /**
     * Set only in the constructor and read on every bind, so all rows share the same remove-button
     * visibility for the adapter's lifetime.
     */
    private boolean showRemoveButton;

    public AdminAdapter(boolean showRemoveButton) {
        super(R.layout.item_admin);
        this.showRemoveButton = showRemoveButton;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserRelation item) {
        AppCompatTextView removeButton = helper.getView(R.id.remove_tv);
        removeButton.setVisibility(showRemoveButton ? View.VISIBLE:View.GONE);
        // Child clicks go to the adapter's item-child click listener with the tapped view id,
        // which tells an avatar tap apart from a remove tap.
        helper.addOnClickListener(R.id.avatar_iv, R.id.remove_tv);
        UserBase userBase = item.getUser();
        String idTemplate = mContext.getString(R.string.id);
        // R.string.id is a format template that receives the short id, and Locale.ENGLISH keeps
        // any locale-sensitive formatting of that value independent of the device language.
        helper.setText(R.id.id_tv, String.format(Locale.ENGLISH, idTemplate, userBase.getShortId()));
        helper.setText(R.id.name_tv, userBase.getName());

        AppCompatImageView genderIv = helper.getView(R.id.gender_iv);
        String gender = userBase.getGender();
        // Comparing from the enum side lets a null gender fall through to the hidden case. Each
        // branch sets visibility explicitly because a recycled row may still show the previous
        // user's icon.
        if (Gender.male.name().equals(gender)) {
            genderIv.setVisibility(View.VISIBLE);
            genderIv.setImageResource(R.drawable.icon_gender_male);
        }else if (Gender.female.name().equals(gender)) {
            genderIv.setVisibility(View.VISIBLE);
            genderIv.setImageResource(R.drawable.icon_gender_female);
        }else {
            genderIv.setVisibility(View.GONE);
        }

        AppCompatImageView levelIv = helper.getView(R.id.level_iv);
        new ImageLoader2.Builder(mContext)
                .build()
                .into(userBase.getLevelIcon(), levelIv);

        AvatarView avatarIv = helper.getView(R.id.avatar_iv);
        String headwear = userBase.getHeadwear();
        // An empty or null headwear falls back to the VIP-level avatar; otherwise the headwear is
        // drawn together with the avatar.
        if (TextUtils.isEmpty(headwear)) {
            avatarIv.setVip(userBase.getVipLevel(), userBase.getAvatar());
        }else{
            avatarIv.setMediaAndAvatar(headwear,userBase.getAvatar());
        }

    }

}
