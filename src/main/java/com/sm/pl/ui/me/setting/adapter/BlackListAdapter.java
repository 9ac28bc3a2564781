package com.sm.pl.ui.me.setting.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.data.model.LiveUser;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.ui.widget.AvatarView;

import java.util.Locale;

/**
 * Each row is one blocked user, showing their avatar, short id and name.
 */
public class BlackListAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    public BlackListAdapter() {
        super(2131427523);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser liveUser) {
        AvatarView avatarView = helper.getView(2131231228);
        // Taps on these two views go to the adapter's child-click listener, not the item-click
        // listener.
        helper.addOnClickListener(2131231228, 2131231229);
        UserBase userBase = liveUser.getUser();
        // Locale.ENGLISH keeps the short id in Western digits whatever the device locale is.
        helper.setText(2131231230, String.format(Locale.ENGLISH, mContext.getString(2131690152),  userBase.getShortId()));
        helper.setText(2131231231, userBase.getName());
        String headwear = userBase.getHeadwear();
        // When the user has a headwear frame, it replaces the VIP decoration around the avatar.
        if (TextUtils.isEmpty(headwear)) {
            avatarView.setVip(userBase.getVipLevel(), userBase.getAvatar());
        } else {
            avatarView.setMediaAndAvatar(headwear, userBase.getAvatar());
        }
    }
}
