/*
 * Binds rows of new live streams with title and rounded cover, plus the same action-panel
 * selection used by the main live list. like_image opens this row's panel and collapses the one at
 * selectedPosition, and like_text closes it. Each Anchor's selected flag decides the panel's
 * visibility on bind. selectedPosition, inherited from BaseLiveAdapter and shifted there on
 * removal, records which index to collapse next.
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

/**
 * An adapter for the list of new live streams.
 */
public class LiveNewAdapter extends BaseLiveAdapter {

    public LiveNewAdapter() {
        super(R.layout.item_live_new);
    }

    private void selectItem(LinearLayoutCompat tagView, int position, Anchor item, View view) {
        // Show the action panel of this item.
        tagView.setVisibility(View.VISIBLE);
        // Collapse the panel of the previously selected item.
        if (selectedPosition > -1 && selectedPosition < getData().size() && selectedPosition != position) {
            // Skipped when nothing is recorded, when the index no longer fits the list, or when
            // the same row is tapped again, so reselecting a row keeps its panel open.
            Anchor prevItem = getData().get(selectedPosition);
            prevItem.setSelected(false);
            // The header count turns the data index into an adapter position. A null result means
            // the row has no bound view, and its cleared flag hides the panel on the next bind.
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
        // Resets the record only when this item held the selection.
        if (item.selected()) {
            selectedPosition = -1;
        }
        item.setSelected(false);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Anchor item) {
        AppCompatTextView titleText = holder.getView(R.id.title_text);
        LinearLayoutCompat tagLayout = holder.getView(R.id.tag_view);
        AppCompatImageView likeImage = holder.getView(R.id.like_image);
        AppCompatTextView likeText = holder.getView(R.id.like_text);

        Live live = item.getLive();

        // Without a live session the title and cover are left untouched.
        if (live != null) {
            titleText.setText(live.getTitle());

            ImageLoader2.Builder liveCoverBuilder = new ImageLoader2.Builder(mContext);
            liveCoverBuilder.placeholder(R.drawable.user_detail_placeholder_bg);
            liveCoverBuilder.error(R.drawable.user_detail_placeholder_bg);
            liveCoverBuilder.noCenterCrop();
            liveCoverBuilder.roundedCorners(8);
            ImageLoader2 liveCoverBuilder2 = liveCoverBuilder.build();
            liveCoverBuilder2.into(live.getCover(), holder.getView(R.id.thumbnail_image));
        }

        // Captured once per bind and used by the select handler below.
        final int position = getData().indexOf(item);
        tagLayout.setVisibility(item.selected() ? View.VISIBLE : View.GONE);

        likeImage.setOnClickListener(v -> selectItem(tagLayout, position, item, v));
        likeText.setOnClickListener(v -> deselectItem(tagLayout, item, v));

        holder.addOnClickListener(R.id.cover_layout, R.id.info_layout);
    }
}
