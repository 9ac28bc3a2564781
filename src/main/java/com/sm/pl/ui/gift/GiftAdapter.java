/*
 * Binds gifts into grid cells showing name, price, a count badge hidden at zero, an optional tag
 * image and an icon. Tapping the icon or a cell's combo view reports the gift to the listener.
 * When combos are shown and enabled, the tap also starts that cell's combo and hides the one
 * started before it. lastPosition and comboViews carry that state from one tap to the next.
 * Payload updates either hide or stop a combo, or replace a count without rebinding the cell.
 */
package com.sm.pl.ui.gift;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Gift;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.widget.comboview.ComboView;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    /**
     * Only read when showCombo is true; while false, taps still select the gift but start no
     * combo. Starts false, and a change affects only later taps.
     */
    private boolean comboEnabled;
    private OnGiftActionListener listener;
    // position of the combo view that was started last
    private int lastPosition = -1;
    /**
     * Fixed per adapter; when false, every tap hides the tapped cell's combo view instead of
     * starting it.
     */
    private boolean showCombo;
    /**
     * Combo views keyed by layout position. Entries are only put in bindCombo and never removed.
     * Payloads use the combo view of the holder they are delivered to.
     */
    private SparseArray<ComboView> comboViews;

    public GiftAdapter(boolean showCombo) {
        super(R.layout.item_gift_layout);
        this.showCombo = showCombo;
        comboViews = new SparseArray<>();
    }

    public void setOnGiftActionListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    public void setComboEnabled(boolean enabled) {
        this.comboEnabled = enabled;
    }

    /**
     * Shares the icon-tap path, so tapping a running combo re-selects the gift and calls
     * startCombo again.
     */
    private void onComboClicked(ComboView comboView, int position, View v) {
        bindCombo(comboView, position);
    }

    /**
     * Any count of zero or below hides the badge.
     */
    private void setCountText(AppCompatTextView countTv, long count) {
        if (count > 0) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(count));
        } else {
            countTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Gift item, @NonNull List<Object> payloads) {
        // Only the first payload is read. Strings other than "delete" and "stop", and other types,
        // change nothing.
        Object obj = payloads.get(0);
        if (obj instanceof String) {
            String action = (String) obj;
            if ("delete".equals(action)) {
                ComboView comboView = helper.getView(R.id.gti_combo_v);
                if (comboView != null) {
                    comboView.hideCombo();
                }
            } else if ("stop".equals(action)) {
                ComboView comboView = helper.getView(R.id.gti_combo_v);
                if (comboView != null) {
                    comboView.stopCombo();
                }
            }
        } else if (obj instanceof Long) {
            long count = (long) obj;
            // Written back into the item so a later full convert shows the same count.
            item.setCount(count);
            AppCompatTextView countTv = helper.getView(R.id.gti_count_tv);
            setCountText(countTv, count);
        }
    }

    /**
     * Example: the combo at 2 is running and cell 5 is tapped; 2 differs from 5, so comboViews[2]
     * is hidden, 5 is recorded and its combo starts. Tapping 5 again hides nothing and restarts
     * it.
     */
    private void bindCombo(ComboView comboView, int position) {
        // Reported before the showCombo and comboEnabled checks, so selection fires even when no
        // combo starts; a listener must be set before the first tap.
        listener.onGiftSelected(position, getItem(position));

        if (showCombo) {
            if (!comboEnabled) {
                return;
            }
            if (lastPosition != position) {
                ComboView lastComboView = comboViews.get(lastPosition);
                if (lastComboView != null) {
                    lastComboView.hideCombo();
                }
            }
            lastPosition = position;
            // Stored so the next tap on a different cell can find and hide this view.
            comboViews.put(position, comboView);
            comboView.startCombo();
        } else {
            comboView.setVisibility(View.GONE);
        }
    }

    private void onGiftClicked(ComboView comboView, int position, View v) {
        bindCombo(comboView, position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
        AppCompatImageView tagIv = helper.getView(R.id.gti_tag_iv);
        AppCompatTextView countTv = helper.getView(R.id.gti_count_tv);
        AppCompatImageView giftIv = helper.getView(R.id.gti_gift_iv);
        ComboView comboView = helper.getView(R.id.gti_combo_v);

        helper.setText(R.id.gti_gift_name_tv, item.getName());
        helper.setText(R.id.gti_conis_tv, String.valueOf(item.getPrice()));
        setCountText(countTv, item.getCount());

        // A null or empty tag hides the tag image.
        if (TextUtils.isEmpty(item.getTag())) {
            tagIv.setVisibility(View.GONE);
        } else {
            tagIv.setVisibility(View.VISIBLE);
            ImageLoader2.Builder builder1 = new ImageLoader2.Builder(mContext);
            ImageLoader2 loader1 = builder1.build();
            loader1.into(item.getTag(), tagIv);
        }

        // The placeholder stands in both while the icon loads and if it fails.
        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        builder.placeholder(R.drawable.gift_placeholder);
        builder.error(R.drawable.gift_placeholder);
        ImageLoader2 loader = builder.build();
        loader.into(item.getIconUrl(), giftIv);

        // Read once per bind; both click listeners use this value, not the position at click time.
        int position = helper.getLayoutPosition();
        giftIv.setOnClickListener(v -> {
            onGiftClicked(comboView, position, v);
        });

        comboView.setOnClickListener(v -> {
            onComboClicked(comboView, position, v);
        });

        comboView.setOnComboListener(new ComboView.ComboListener() {
            @Override
            public void onComboFinish() {

            }

            @Override
            public void onCombo() {
                // Forwards each combo tick as onComboComplete when a listener is set.
                if (GiftAdapter.this.listener != null) {
                    GiftAdapter.this.listener.onComboComplete();
                }
            }
        });
    }

    /**
     * onGiftSelected receives the bind-time position and its item on every icon or combo-view tap;
     * onComboComplete comes from the cell's ComboView.
     */
    public interface OnGiftActionListener {
        void onGiftSelected(int position, Gift gift);

        void onComboComplete();
    }
}
