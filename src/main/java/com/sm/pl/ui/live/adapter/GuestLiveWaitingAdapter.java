/*
 * Binds each UserBase waiting in the queue to a row with name, gender icon, avatar, level icon,
 * VIP-level icon and a VIP label. A remove button is shown or hidden for every row alike, as fixed
 * in the constructor. Avatar and remove taps are registered as child clicks, so the host handles
 * them by view id. Every view's state is set on each bind because rows are recycled between users.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.Vip;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * 连线等待列表
 */

public class GuestLiveWaitingAdapter extends BaseQuickAdapter<UserBase, BaseViewHolder> {

    /**
     * Fixed at construction and applied identically to every row.
     */
    private boolean showRemoveButton;

    public GuestLiveWaitingAdapter(boolean showRemoveButton) {
        super(R.layout.item_audience_guest_live);
        this.showRemoveButton = showRemoveButton;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBase item) {
        AppCompatImageView vipLabel = helper.getView(R.id.vip_label);
        AppCompatImageView avatarIv = helper.getView(R.id.guest_avatar_iv);
        AppCompatImageView removeIv = helper.getView(R.id.remove_iv);
        AppCompatImageView vipIv = helper.getView(R.id.vip_iv);
        AppCompatImageView levelIv = helper.getView(R.id.guest_level_iv);
        AppCompatImageView genderIv = helper.getView(R.id.guest_gender_iv);
        AppCompatTextView nameTv = helper.getView(R.id.guest_name_tv);
        // Child clicks reach the item-child click listener with these ids, letting the host tell a
        // profile tap from a removal.
        helper.addOnClickListener(R.id.guest_avatar_iv, R.id.remove_iv);
        if (showRemoveButton) {
            removeIv.setVisibility(View.VISIBLE);
        }else {
            removeIv.setVisibility(View.GONE);
        }
        nameTv.setText(item.getName());
        String gender = item.getGender();
        // A null or unknown gender hides the icon.
        if (Gender.male.name().equals(gender)) {
            genderIv.setVisibility(View.VISIBLE);
            genderIv.setImageResource(R.drawable.icon_gender_male);
        } else if (Gender.female.name().equals(gender)) {
            genderIv.setVisibility(View.VISIBLE);
            genderIv.setImageResource(R.drawable.icon_gender_female);
        } else {
            genderIv.setVisibility(View.GONE);
        }
        // While loading, the avatar shows default_head_img. If loading fails, it shows head_boy.
        // Cross-fade is turned off.
        new ImageLoader2.Builder(mContext)
                .placeholder(R.drawable.default_head_img)
                .error(R.drawable.head_boy)
                .noCrossFade()
                .build()
                .into(item.getAvatar(), avatarIv);
        new ImageLoader2.Builder(mContext)
                .build()
                .into(item.getLevelIcon(), levelIv);
        new ImageLoader2.Builder(mContext)
                .build()
                .into(item.getVipLevelIcon(), vipIv);
        // A null VIP level hides the label. vip1 shows vip_label_1. Any other level leaves the
        // label visible but empty.
        Vip.Level vipLevel = item.getVipLevel();
        if (vipLevel == null) {
            vipLabel.setVisibility(View.GONE);
        }else {
            vipLabel.setVisibility(View.VISIBLE);
            if (vipLevel == Vip.Level.vip1) {
                vipLabel.setImageResource(R.drawable.vip_label_1);
            } else {
                // Clearing the drawable stops a recycled view from still showing the vip1 label.
                vipLabel.setImageDrawable(null);
            }
        }
    }

}
