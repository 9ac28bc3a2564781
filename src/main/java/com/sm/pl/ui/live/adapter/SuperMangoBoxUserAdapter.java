package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.SuperMangoBoxUser;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * Senders in the box choose dialog: avatar, number of boxes sent, and the selected user marked.
 */
public class SuperMangoBoxUserAdapter extends BaseQuickAdapter<SuperMangoBoxUser, BaseViewHolder> {

    public SuperMangoBoxUserAdapter() {
        super(R.layout.item_super_mango_box_user);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperMangoBoxUser item) {
        AppCompatImageView avatarIv = helper.getView(R.id.box_user_avatar_iv);
        new ImageLoader2.Builder(mContext)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .build()
                .into(item.getAvatar(), avatarIv);
        helper.setText(R.id.box_user_count_tv, "x" + item.getCount());
        // The selected state drives the frame drawn around the chosen sender.
        helper.itemView.setSelected(item.isSelected());
        helper.setVisible(R.id.box_user_selected_v, item.isSelected());
    }
}
