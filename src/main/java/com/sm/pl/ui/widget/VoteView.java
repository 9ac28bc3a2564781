package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;

import java.util.Map;

/**
 * The five options of a blind-box vote side by side, each with its vote count. A tap on an option
 * reports its position while voting is enabled.
 */
public class VoteView extends LinearLayoutCompat {

    /**
     * The result keys the server uses for positions 0 to 4.
     */
    private static final String[] KEYS = {"first", "second", "third", "fourth", "fifth"};

    private final AppCompatTextView[] optionTvs = new AppCompatTextView[KEYS.length];
    private final int[] counts = new int[KEYS.length];
    private boolean voteEnabled = true;
    private OnVoteListener listener;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = DensityUtils.dpToPx(6);
        for (int i = 0; i < KEYS.length; i++) {
            final int position = i;
            AppCompatTextView optionTv = new AppCompatTextView(context);
            optionTv.setGravity(Gravity.CENTER);
            optionTv.setPadding(padding, padding, padding, padding);
            optionTv.setTextColor(0xFF333333);
            optionTv.setTextSize(13);
            optionTv.setOnClickListener(v -> onOptionClick(position));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(optionTv, params);
            optionTvs[i] = optionTv;
            showCount(i);
        }
    }

    private void onOptionClick(int position) {
        if (voteEnabled && listener != null) {
            listener.onVote(position);
        }
    }

    public void setVoteEnabled(boolean enabled) {
        voteEnabled = enabled;
        for (AppCompatTextView optionTv : optionTvs) {
            optionTv.setEnabled(enabled);
        }
    }

    /**
     * Marks the option voted for; enabled false ends voting for this user.
     */
    public void updateVote(int position, boolean enabled) {
        if (position >= 0 && position < optionTvs.length) {
            optionTvs[position].setSelected(true);
            optionTvs[position].setBackgroundResource(R.drawable.shape_effect_selected);
        }
        setVoteEnabled(enabled);
    }

    /**
     * Shows the counts by option key; keys not in the map keep their count.
     */
    public void showResult(Map<String, Integer> result) {
        if (result == null) {
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            Integer count = result.get(KEYS[i]);
            if (count != null) {
                counts[i] = count;
                showCount(i);
            }
        }
    }

    private void showCount(int position) {
        optionTvs[position].setText((position + 1) + "\n" + counts[position]);
    }

    public void setOnVoteListener(OnVoteListener listener) {
        this.listener = listener;
    }

    public interface OnVoteListener {
        void onVote(int position);
    }
}
