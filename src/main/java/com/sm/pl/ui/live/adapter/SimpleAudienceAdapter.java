package com.sm.pl.ui.live.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.live.LiveSimpleUser;
import com.sm.pl.ui.widget.AvatarView;

/**
 * The row of audience avatars at the top of the live room. A headwear frame wins over the VIP
 * frame, as in the other audience lists.
 */
public class SimpleAudienceAdapter extends BaseQuickAdapter<LiveSimpleUser, BaseViewHolder> {

    public SimpleAudienceAdapter() {
        super(R.layout.item_simple_audience);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveSimpleUser item) {
        AvatarView avatarView = helper.getView(R.id.simple_audience_av);
        String headwear = item.getHeadwear();
        if (TextUtils.isEmpty(headwear)) {
            avatarView.setVip(item.getVipLevel(), item.getAvatar());
        } else {
            avatarView.setMediaAndAvatar(headwear, item.getAvatar());
        }
    }
}
