/*
 * Binds each Game in the game-center list to a tile with its title and background image. The image
 * uses bg_game_default as both placeholder and error drawable, the loader's noCenterCrop option
 * and rounded corners of 8.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Game;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * 游戏中心列表
 */

public class GameCenterAdapter extends BaseQuickAdapter<Game, BaseViewHolder> {

    public GameCenterAdapter() {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Game item) {
        helper.setText(R.id.item_game_name_tv, item.getTitle());
        AppCompatImageView gameImageIv = helper.getView(R.id.item_game_bg_iv);
        // Because the placeholder and error drawable are the same, a tile whose image fails to
        // load keeps showing bg_game_default.
        new ImageLoader2.Builder(mContext)
                .placeholder(R.drawable.bg_game_default)
                .error(R.drawable.bg_game_default)
                .noCenterCrop()
                .roundedCorners(8)
                .build()
                .into(item.getImgUrl(), gameImageIv);
    }

}
