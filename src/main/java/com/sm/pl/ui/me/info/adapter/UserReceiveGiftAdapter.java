/*
 * Shows a profile header followed by the received gifts in one RecyclerView. Position 0 has view
 * type 1 and is served by the HeadViewHolder passed in. Positions 1 to n have view type 0, are
 * inflated from item_recy_gift, and are bound from gifts at index position minus one.
 * onBindViewHolder fills gift rows only; the header's content is set by the owner of the
 * HeadViewHolder. setGifts replaces the list and refreshes all rows.
 */
package com.sm.pl.ui.me.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;
import com.sm.pl.data.model.GiftReceive;
import com.sm.pl.loader.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class UserReceiveGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built outside this adapter around an existing header view and returned as-is for view type
     * 1, never inflated here.
     */
    private HeadViewHolder headHolder;

    /**
     * Starts empty so that the adapter shows just the header until setGifts is called.
     */
    private List<GiftReceive> gifts = new ArrayList<>();

    public UserReceiveGiftAdapter(Context context, HeadViewHolder headHolder) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headHolder = headHolder;
    }


    @Override
    public int getItemCount() {
        // one extra item for the header
        return gifts.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftViewHolder) {
            GiftViewHolder viewHolder = (GiftViewHolder) holder;
            // The header occupies position 0, so rows are shifted by one: position 3 reads
            // gifts.get(2).
            GiftReceive gift = gifts.get(position - 1);
            // The count is prefixed with a literal X, so a count of 5 shows as "X5"; a null name
            // shows as empty text.
            viewHolder.giftCountTv.setText("X" + gift.getCount());
            viewHolder.giftNameTv.setText(gift.getName() == null ? "" : gift.getName());
            ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
            // The same circle drawable serves as both placeholder and error image, so a failed
            // load looks like a pending one.
            builder.placeholder(R.drawable.shape_cricle_f3f8fa);
            builder.error(R.drawable.shape_cricle_f3f8fa);
            builder.build().into(gift.getIconUrl(), viewHolder.giftImg);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 is inflated; type 1, the only other value getItemViewType returns, gets the
        // shared header holder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_recy_gift, parent, false);
            return new GiftViewHolder(view);
        } else {
            return headHolder;
        }
    }

    public void setGifts(List<GiftReceive> gifts) {
        // The list is stored by reference, so later changes by the caller show up on the next
        // bind.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        else
            return 0;
    }

    /**
     * Fields are package-private so the binding class in the same package can assign them.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_gift_img)
        AppCompatImageView giftImg;
        @BindView(R.id.my_gift_name)
        AppCompatTextView giftNameTv;
        @BindView(R.id.my_gift_number)
        AppCompatTextView giftCountTv;

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
