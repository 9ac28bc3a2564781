/*
 * Binds a mixed nearby list in which each Anchor's item type picks the layout. Type 0 uses the
 * live-stream row with title, audience count, cover and user name. Type 1 uses the nearby row with
 * distance, cover and user name. Both types share the action-panel selection: like_image opens
 * this row's panel after collapsing the one at selectedPosition, like_text closes it, and each
 * item's selected flag restores the panel on bind. remove keeps selectedPosition aligned as
 * indices shift.
 */
package com.sm.pl.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.NumberFormatter;

import java.util.List;

public class NearbyAdapter extends BaseMultiItemQuickAdapter<Anchor, BaseViewHolder> {

    /**
     * Data index of the row whose panel is open, or -1 when none. This adapter does not extend
     * BaseLiveAdapter, so it keeps its own field with the same meaning.
     */
    public int selectedPosition = -1;

    public NearbyAdapter(List<Anchor> data) {
        super(data);
        // Both layouts must contain tag_view, like_image, like_text, cover_layout and info_layout,
        // since convert wires these before it checks the type.
        addItemType(0, R.layout.item_live);
        addItemType(1, R.layout.item_nearby);
    }

    /**
     * There is no check against the tapped position, so reselecting the open row first clears and
     * hides it. Showing tagView afterwards leaves it visible and selected again.
     */
    private void selectItem(LinearLayoutCompat tagView, int position, Anchor item, View view) {
        // Collapse the panel of the previously selected item.
        if (selectedPosition > -1 && selectedPosition < getData().size()) {
            Anchor prevItem = getData().get(selectedPosition);
            prevItem.setSelected(false);
            // Adding the header count turns the data index into the adapter position that
            // getViewByPosition expects; for example, data index 2 with one header is position 3.
            // A null view means the row is not bound, and its cleared flag hides the panel once it
            // is.
            View itemView = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.tag_view);
            if (itemView != null) {
                itemView.setVisibility(View.GONE);
            }
        }
        // Show the action panel of this item.
        tagView.setVisibility(View.VISIBLE);
        selectedPosition = position;
        item.setSelected(true);
    }

    private void deselectItem(LinearLayoutCompat tagView, Anchor item, View view) {
        // Hide the action panel of this item and clear the selection.
        tagView.setVisibility(View.GONE);
        // The record is cleared only if this item held the selection, so tapping like_text on
        // another row keeps it.
        if (item.selected()) {
            selectedPosition = -1;
        }
        item.setSelected(false);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Anchor item) {
        LinearLayoutCompat tagLayout = holder.getView(R.id.tag_view);
        AppCompatImageView likeImage = holder.getView(R.id.like_image);
        AppCompatTextView likeText = holder.getView(R.id.like_text);

        // Data index at bind time, captured by the select handler below.
        final int position = getData().indexOf(item);
        tagLayout.setVisibility(item.selected() ? View.VISIBLE : View.GONE);

        likeImage.setOnClickListener(v -> selectItem(tagLayout, position, item, v));
        likeText.setOnClickListener(v -> deselectItem(tagLayout, item, v));

        holder.addOnClickListener(R.id.cover_layout, R.id.info_layout);

        // Types other than 0 and 1 get only the panel and click wiring above.
        if (item.getItemType() == 0) {
            AppCompatTextView popularityText = holder.getView(R.id.popularity_text);
            AppCompatTextView titleText = holder.getView(R.id.title_text);

            Live live = item.getLive();

            if (live != null) {
                titleText.setText(live.getTitle());

                popularityText.setText(NumberFormatter.formatCount(live.getAudienceCount()));

                ImageLoader2.Builder liveCoverBuilder = new ImageLoader2.Builder(mContext);
                liveCoverBuilder.placeholder(R.drawable.user_detail_placeholder_bg);
                liveCoverBuilder.error(R.drawable.user_detail_placeholder_bg);
                liveCoverBuilder.noCenterCrop();
                liveCoverBuilder.roundedCorners(8);
                ImageLoader2 liveCoverBuilder2 = liveCoverBuilder.build();
                liveCoverBuilder2.into(live.getCover(), holder.getView(R.id.thumbnail_image));
            }

            UserBase userBase = item.getUserBase();

            if (userBase != null) {
                holder.setText(R.id.user_name, userBase.getName());
            }
        } else if (item.getItemType() == 1) {
            // Rows of type 1 show no title or audience count.
            Live live = item.getLive();

            if (live != null) {
                holder.setText(R.id.distance_text, live.getDistance());

                ImageLoader2.Builder liveCoverBuilder = new ImageLoader2.Builder(mContext);
                liveCoverBuilder.placeholder(R.drawable.user_detail_placeholder_bg);
                liveCoverBuilder.error(R.drawable.user_detail_placeholder_bg);
                liveCoverBuilder.noCenterCrop();
                liveCoverBuilder.roundedCorners(8);
                ImageLoader2 liveCoverBuilder2 = liveCoverBuilder.build();
                liveCoverBuilder2.into(live.getCover(), holder.getView(R.id.thumbnail_image));
            }

            UserBase userBase = item.getUserBase();

            if (userBase != null) {
                holder.setText(R.id.user_name, userBase.getName());
            }
        }
    }

    /**
     * Removes an item at the specified position and reset selection.
     *
     * @param position The position of the item to remove.
     */
    @Override
    public void remove(int position) {
        super.remove(position);
        // Removal shifts later indices, so the stored selection is moved along with its item, or
        // dropped when the selected item itself is removed.
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else if (position < selectedPosition) {
            // For example, with the selection at 5, removing index 2 moves the selected item to
            // index 4, and the record becomes 4.
            selectedPosition--;
        }
    }
}
