/*
 * Binds each Banner to a game tile showing its title and image. The image is loaded through
 * ImageLoader2 with bg_error as both placeholder and error drawable, and rounded corners of 16.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Banner;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * 直播中游戏中心
 */

public class GameAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {

    public GameAdapter() {
        super(R.layout.item_game_center);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Banner item) {
        helper.setText(R.id.game_name_tv, item.getTitle());
        AppCompatImageView gameImageIv = helper.getView(R.id.game_image_iv);
        // Using the same drawable while loading and on failure makes a slow tile and a failed tile
        // look identical.
        new ImageLoader2.Builder(mContext)
                .placeholder(R.drawable.bg_error)
                .error(R.drawable.bg_error)
                .roundedCorners(16)
                .build()
                .into(item.getImgUrl(), gameImageIv);
    }

}
