/*
 * Lists selectable languages and marks the row at selectedPosition with a check icon; that index
 * is set from outside through setSelectedPosition.
 */
package com.sm.pl.ui.me.setting.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Language;

public class LanguageAdapter extends BaseQuickAdapter<Language, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is checked until a position is set.
     */
    private int selectedPosition;

    public LanguageAdapter() {
        super(R.layout.item_language);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Language item) {
        // Items without a name show a fixed string resource instead
        if (TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.language_name_tv, R.string.language_system);
        } else {
            helper.setText(R.id.language_name_tv, item.getName());
        }
        helper.setVisible(R.id.language_check_iv, helper.getLayoutPosition() == selectedPosition);
    }

    /**
     * Only stores the index; rows that are already bound change their check mark only after they
     * are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
