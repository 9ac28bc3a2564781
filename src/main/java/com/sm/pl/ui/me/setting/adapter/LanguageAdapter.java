package com.sm.pl.ui.me.setting.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.data.model.Language;

/**
 * Single-choice list. The indicator view is visible only on the row whose layout position equals
 * selectedPosition.
 */
public class LanguageAdapter extends BaseQuickAdapter<Language, BaseViewHolder> {

    private int selectedPosition;

    public LanguageAdapter() {
        super(2131427550);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Language item) {
        // Items without a name show a fixed string resource instead
        if (TextUtils.isEmpty(item.getName())) {
            helper.setText(2131231322, 2131689737);
        } else {
            helper.setText(2131231322, item.getName());
        }
        helper.setVisible(2131231321, helper.getLayoutPosition() == selectedPosition);
    }

    /**
     * This only stores the index. Callers must refresh the list themselves for the indicator to
     * move.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
