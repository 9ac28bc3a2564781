package com.sm.pl.ui.login.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Country;

import java.util.List;

/**
 * The country list of SelectCountryActivity: name and calling code per row. The activity fills
 * the list it passes in and filters through setNewData.
 */
public class SelectCountryAdapter extends BaseQuickAdapter<Country, BaseViewHolder> {

    public SelectCountryAdapter(List<Country> countries) {
        super(R.layout.item_select_country, countries);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Country item) {
        helper.setText(R.id.tv_country_name, item.getFullName());
        helper.setText(R.id.tv_country_code, item.getCode());
    }
}
