/*
 * Shows recommended hosts as checkable items with avatar and name. The selection lives on each
 * RecommendAnchor's select flag. Tapping an item flips the flag and updates its check mark
 * directly, and getSelectedUids later reads the flags back to collect the chosen user ids. Because
 * the state sits on the items rather than the views, a recycled view shows the right check mark
 * when it is bound again.
 */
package com.sm.pl.ui.home.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.RecommendAnchor;
import com.sm.pl.loader.image.ImageLoader2;

import java.util.ArrayList;

public class HostRecommendAdapter extends BaseQuickAdapter<RecommendAnchor, BaseViewHolder> {

    public HostRecommendAdapter() {
        super(R.layout.item_host_recommend);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecommendAnchor item) {
        AppCompatTextView titleText = holder.getView(R.id.recommend_name_text);
        ImageView avatarImage = holder.getView(R.id.recommend_avatar_image);
        ImageView checkImage = holder.getView(R.id.check_image);
        FrameLayout rootLayout = holder.getView(R.id.root_layout);

        ImageLoader2.Builder avLoaderBuilder = new ImageLoader2.Builder(mContext);
        avLoaderBuilder.placeholder(R.drawable.iv_default);
        avLoaderBuilder.error(R.drawable.iv_no_pic);
        avLoaderBuilder.noCrossFade();
        ImageLoader2 avLoaderBuilder2 = avLoaderBuilder.build();
        avLoaderBuilder2.into(item.getUserBase().getAvatar(), avatarImage);

        titleText.setText(item.getUserBase().getName());

        if (item.isSelect()) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.GONE);
        }

        // The listener captures this item and its check view and toggles the flag without
        // notifying the adapter, so the view is updated by hand.
        rootLayout.setOnClickListener(v -> {
            item.setSelect(!item.isSelect());
            if (item.isSelect()) {
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Walks the data in list order and returns a new list holding the uid of each selected item;
     * when nothing is selected it returns an empty list.
     */
    public ArrayList<Long> getSelectedUids() {
        final ArrayList<Long> uids = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            RecommendAnchor recommendAnchor = getData().get(i);
            if (recommendAnchor.isSelect()) {
                uids.add(recommendAnchor.getUserBase().getUid());
            }
        }
        return uids;
    }
}
