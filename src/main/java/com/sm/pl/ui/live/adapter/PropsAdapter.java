/*
 * Binds each prop to a row showing its name and its icon.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Props;
import com.sm.pl.loader.image.ImageLoader2;

public class PropsAdapter extends BaseQuickAdapter<Props, BaseViewHolder> {
    public PropsAdapter() {
        super(R.layout.rv_item_props);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Props item) {
        helper.setText(R.id.name, item.getName());

        AppCompatImageView view = helper.getView(R.id.icon);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        // The same image serves as both placeholder and error, so a row looks unchanged whether
        // its icon is still loading or failed to load.
        builder.placeholder(R.drawable.ic_default_image_load_failed);
        builder.error(R.drawable.ic_default_image_load_failed);
        // Corners are rounded by 16 in whatever unit ImageLoader2 applies.
        builder.roundedCorners(16);
        builder.build().into(item.getIconUrl(), view);
    }
}
