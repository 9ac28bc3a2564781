/*
 * Binds each UserLiveItems.LiveItem to a recycled row; icon, name, count and lock state are all
 * set on every call, so a reused row keeps nothing from its previous item.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.UserLiveItems;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * The user's live items in the items dialog: icon, name, how many are held, and a lock for items
 * the user may not use yet.
 */
public class UserLiveItemsAdapter extends BaseQuickAdapter<UserLiveItems.LiveItem, BaseViewHolder> {

    public UserLiveItemsAdapter() {
        super(R.layout.item_user_live_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserLiveItems.LiveItem item) {
        AppCompatImageView iconIv = helper.getView(R.id.live_item_icon_iv);
        new ImageLoader2.Builder(mContext)
                .placeholder(R.drawable.ic_default_image_load_failed)
                .error(R.drawable.ic_default_image_load_failed)
                .noCenterCrop()
                .build()
                .into(item.getIcon(), iconIv);
        helper.setText(R.id.live_item_name_tv, item.getName());
        // Concatenation turns the count into text, so 3 held shows as x3 and is not read as a
        // resource id.
        helper.setText(R.id.live_item_count_tv, "x" + item.getCount());
        // Both cases are set, since a recycled row may still show the lock; GONE also frees the
        // icon's space.
        helper.getView(R.id.live_item_lock_iv).setVisibility(item.isLock() ? View.VISIBLE : View.GONE);
    }
}
