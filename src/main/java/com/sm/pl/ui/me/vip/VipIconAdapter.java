/*
 * Binds icon items into item_vip_property rows, each a single text view showing a string resource
 * with an icon drawable above it. IconItem holds the two resource ids fixed at construction; its
 * selected flag is the only mutable part, so callers set it on the item and the row shows it the
 * next time it is bound.
 */
package com.sm.pl.ui.me.vip;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;

public class VipIconAdapter extends BaseQuickAdapter<VipIconAdapter.IconItem, BaseViewHolder> {

    public VipIconAdapter() {
        super(R.layout.item_vip_property);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IconItem item) {
        AppCompatTextView tv = helper.getView(R.id.tv_vip_property);
        tv.setText(item.getTextRes());
        tv.setSelected(item.isSelected());
        // Drawable slots are left, top, right, bottom, so the icon sits above the text; a 0 id
        // means no drawable on that side.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
    }


    public static class IconItem {
        private int textRes;
        private int iconRes;
        private boolean selected;

        public IconItem(int textRes, int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }

        /**
         * Only the item changes here; the row's look follows when convert runs again for it.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
