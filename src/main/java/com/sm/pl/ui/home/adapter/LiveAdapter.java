/*
 * Binds live-stream rows with title, formatted audience count, trending mark, rounded cover and
 * tag labels. Each row also has an action panel: tapping like_image opens it and collapses the one
 * recorded in selectedPosition, and tapping like_text closes it. Each Anchor's selected flag
 * decides the panel's visibility on every bind. selectedPosition, inherited from BaseLiveAdapter,
 * remembers which index to collapse on the next selection.
 */
package com.sm.pl.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Live;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.ui.widget.LabelView;

import java.util.LinkedList;

/**
 * Adapter for the live stream list.
 */
public class LiveAdapter extends BaseLiveAdapter {

    /**
     * Reused for every bind: it is cleared, then refilled with the current live's tag URLs before
     * being handed to the label view.
     */
    private final LinkedList<String> tags = new LinkedList<>();

    public LiveAdapter() {
        super(R.layout.item_live);
    }

    private void selectItem(LinearLayoutCompat tagView, int position, Anchor item, View view) {
        // Show the action panel of this item.
        tagView.setVisibility(View.VISIBLE);
        // Collapse the panel of the previously selected item.
        if (selectedPosition > -1 && selectedPosition != position && selectedPosition < getData().size()) {
            // The upper-bound check keeps an index left over from a longer list away from
            // getData().get.
            Anchor prevItem = getData().get(selectedPosition);
            prevItem.setSelected(false);
            // getViewByPosition takes adapter positions, which count header views first, so with
            // one header data index 2 is adapter position 3. A null result means that row has no
            // bound view; only the model flag is then cleared, and convert applies it when the row
            // is bound again.
            View itemView = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.tag_view);
            if (itemView != null) {
                itemView.setVisibility(View.GONE);
            }
        }
        selectedPosition = position;
        item.setSelected(true);
    }

    private void deselectItem(LinearLayoutCompat tagView, Anchor item, View view) {
        // Hide the action panel of this item and clear the selection.
        tagView.setVisibility(View.GONE);
        // selectedPosition is only cleared when this item held the selection, so a tap on an
        // unselected row leaves the record of the selected one intact.
        if (item.selected()) {
            selectedPosition = -1;
        }
        item.setSelected(false);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Anchor item) {
        AppCompatTextView popularityText = holder.getView(R.id.popularity_text);
        AppCompatTextView titleText = holder.getView(R.id.title_text);
        LinearLayoutCompat tagLayout = holder.getView(R.id.tag_view);
        AppCompatImageView likeImage = holder.getView(R.id.like_image);
        AppCompatTextView likeText = holder.getView(R.id.like_text);
        AppCompatImageView trendingImage = holder.getView(R.id.trending_image);
        LabelView labelView = holder.getView(R.id.label_view);

        Live live = item.getLive();

        if (live != null) {
            titleText.setText(live.getTitle());

            popularityText.setText(NumberFormatter.formatCount(live.getAudienceCount()));
            trendingImage.setVisibility(live.hotNow() ? View.VISIBLE : View.INVISIBLE);

            ImageLoader2.Builder liveCoverBuilder = new ImageLoader2.Builder(mContext);
            liveCoverBuilder.placeholder(R.drawable.user_detail_placeholder_bg);
            liveCoverBuilder.error(R.drawable.user_detail_placeholder_bg);
            liveCoverBuilder.noCenterCrop();
            liveCoverBuilder.roundedCorners(8);
            ImageLoader2 liveCoverBuilder2 = liveCoverBuilder.build();
            liveCoverBuilder2.into(live.getCover(), holder.getView(R.id.thumbnail_image));

            tags.clear();

            if (live.getTagUrlList() != null && !live.getTagUrlList().isEmpty()) {
                tags.addAll(live.getTagUrlList());
            }

            labelView.setData(tags);
        }

        // indexOf gives the item's data index at bind time, and the select handler below uses this
        // captured value rather than a fresh lookup.
        final int position = getData().indexOf(item);
        tagLayout.setVisibility(item.selected() ? View.VISIBLE : View.GONE);

        likeImage.setOnClickListener(v -> selectItem(tagLayout, position, item, v));
        likeText.setOnClickListener(v -> deselectItem(tagLayout, item, v));

        // Taps on the cover and info areas go to the adapter's item-child click listener instead
        // of being handled here.
        holder.addOnClickListener(R.id.cover_layout, R.id.info_layout);
    }
}
