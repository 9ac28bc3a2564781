/*
 * Binds each live country's name and flag image. The same drawable serves as both placeholder and
 * error image, so a missing or failed flag shows the default icon.
 */
package com.sm.pl.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.LiveCountry;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * Adapter for displaying live countries with their flags.
 */
public class LiveCountryAdapter extends BaseQuickAdapter<LiveCountry, BaseViewHolder> {

    public LiveCountryAdapter() {
        super(R.layout.item_live_country);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LiveCountry item) {
        holder.setText(R.id.country_text, item.getName());

        AppCompatImageView countryImage  = holder.getView(R.id.country_image);

        // A new loader is built on every bind; unlike the other adapters here, no crop or
        // cross-fade option is turned off.
        ImageLoader2.Builder flagLoaderBuilder = new ImageLoader2.Builder(mContext);
        flagLoaderBuilder.placeholder(R.drawable.iv_default2);
        flagLoaderBuilder.error(R.drawable.iv_default2);
        ImageLoader2 flagLoaderBuilder2 = flagLoaderBuilder.build();
        flagLoaderBuilder2.into(item.getFlag(), countryImage);
    }
}
