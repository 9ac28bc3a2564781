/*
 * Recycler adapter that binds each string to the medal item layout, loading it into that row's
 * image with the medal default drawable shown as both placeholder and error image, and a new
 * loader built for every bind.
 */
package com.sm.pl.ui.widget.medalview;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * Each item string goes to ImageLoader2.into for the iv_view image.
 */
public class MedalAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MedalAdapter() {
        super(R.layout.view_medal_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        AppCompatImageView view = helper.getView(R.id.iv_view);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        Integer defaultImage = R.drawable.ic_medal_default;
        builder.placeholder(defaultImage);
        builder.error(defaultImage);
        builder.build().into(item, view);
    }
}
