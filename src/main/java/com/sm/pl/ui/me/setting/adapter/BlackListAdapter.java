/*
 * Fills one row of a blocked-users list from a LiveUser's nested user record: a formatted short
 * id, the display name, and an avatar. Clicks on the avatar view and the cancel view are
 * registered as child clicks, so the host screen reacts through the adapter's item-child-click
 * listener rather than here.
 */
package com.sm.pl.ui.me.setting.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.LiveUser;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.ui.widget.AvatarView;

import java.util.Locale;

public class BlackListAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser liveUser) {
        AvatarView avatarView = helper.getView(R.id.tvName);
        helper.addOnClickListener(R.id.tvName, R.id.tvBlackCancel);
        UserBase userBase = liveUser.getUser();
        helper.setText(R.id.black_uid_tv, String.format(Locale.ENGLISH, mContext.getString(R.string.uid_format),  userBase.getShortId()));
        helper.setText(R.id.black_name_tv, userBase.getName());
        String headwear = userBase.getHeadwear();
        // With no headwear (null or empty) the avatar gets the VIP-level treatment; otherwise the
        // headwear media is layered on it.
        if (TextUtils.isEmpty(headwear)) {
            avatarView.setVip(userBase.getVipLevel(), userBase.getAvatar());
        } else {
            avatarView.setMediaAndAvatar(headwear, userBase.getAvatar());
        }
    }
}
