package com.sm.pl.ui.widget.rewardlayout;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.data.model.GiftCombo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Three rows of gift combos in the live room. A gift of a combo already on screen updates that
 * row; a new combo takes a free row or waits. A row leaves, with the adapter's exit animation,
 * three seconds after its last gift, and the next waiting combo takes its place.
 */
public class RewardLayout extends LinearLayoutCompat {

    private static final int ROWS = 3;
    private static final long STAY_MILLIS = 3000L;
    private static final long TICK_MILLIS = 300L;

    private final Row[] rows = new Row[ROWS];
    private final Deque<GiftCombo> waiting = new ArrayDeque<>();
    private final Runnable tick = this::onTick;

    private Adapter<GiftCombo> adapter;
    private boolean paused;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < ROWS; i++) {
            rows[i] = new Row(new LazyFrameLayout(context));
            addView(rows[i].container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setGiftAdapter(Adapter<GiftCombo> adapter) {
        this.adapter = adapter;
    }

    /**
     * Combos are told apart by sender, gift and loop id.
     */
    public void addGift(GiftCombo combo) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < ROWS; i++) {
            Row row = rows[i];
            if (row.combo != null && !row.leaving && sameCombo(row.combo, combo)) {
                if (combo.getTheSendGiftSize() > row.combo.getTheSendGiftSize()) {
                    row.view = adapter.updateItem(row.view, row.combo, combo, i);
                }
                row.shownAt = SystemClock.uptimeMillis();
                return;
            }
        }
        for (GiftCombo queued : waiting) {
            if (sameCombo(queued, combo)) {
                queued.setTheSendGiftSize(Math.max(queued.getTheSendGiftSize(), combo.getTheSendGiftSize()));
                return;
            }
        }
        for (int i = 0; i < ROWS; i++) {
            if (rows[i].combo == null) {
                show(i, combo);
                return;
            }
        }
        waiting.add(combo);
    }

    private static boolean sameCombo(GiftCombo a, GiftCombo b) {
        return a.getTheUserId() == b.getTheUserId()
                && a.getTheGiftId() == b.getTheGiftId()
                && a.getLoopId() == b.getLoopId();
    }

    private void show(int position, GiftCombo combo) {
        Row row = rows[position];
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_combo, row.container, false);
        view = adapter.createItemView(view, combo);
        row.container.removeAllViews();
        row.container.addView(view);
        row.view = view;
        row.combo = combo;
        row.leaving = false;
        row.shownAt = SystemClock.uptimeMillis();
        adapter.bindItem(view, combo, position);
        scheduleTick();
    }

    private void scheduleTick() {
        removeCallbacks(tick);
        if (!paused) {
            postDelayed(tick, TICK_MILLIS);
        }
    }

    private void onTick() {
        long now = SystemClock.uptimeMillis();
        boolean busy = false;
        for (int i = 0; i < ROWS; i++) {
            Row row = rows[i];
            if (row.combo == null) {
                continue;
            }
            busy = true;
            if (!row.leaving && now - row.shownAt > STAY_MILLIS) {
                leave(i);
            }
        }
        if (busy) {
            scheduleTick();
        }
    }

    private void leave(int position) {
        Row row = rows[position];
        row.leaving = true;
        AnimationSet exit = adapter.createAnimation();
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Changing the views inside the animation callback is unsafe, so it is posted.
                post(() -> onRowLeft(position, row));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        row.view.startAnimation(exit);
    }

    private void onRowLeft(int position, Row row) {
        if (!row.leaving) {
            // reset() ran in between.
            return;
        }
        row.clear();
        GiftCombo next = waiting.poll();
        if (next != null) {
            show(position, next);
        }
    }

    /**
     * Stops the rows from timing out until resume.
     */
    public void pause() {
        paused = true;
        removeCallbacks(tick);
    }

    /**
     * Restarts the timing; rows shown before the pause count their time from now.
     */
    public void resume() {
        paused = false;
        long now = SystemClock.uptimeMillis();
        for (Row row : rows) {
            row.shownAt = now;
        }
        scheduleTick();
    }

    /**
     * Empties every row and drops the waiting combos.
     */
    public void reset() {
        removeCallbacks(tick);
        waiting.clear();
        for (Row row : rows) {
            row.clear();
        }
    }

    public void release() {
        reset();
        adapter = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private static class Row {
        final LazyFrameLayout container;
        GiftCombo combo;
        View view;
        long shownAt;
        boolean leaving;

        Row(LazyFrameLayout container) {
            this.container = container;
        }

        void clear() {
            if (view != null) {
                view.clearAnimation();
            }
            container.removeAllViews();
            view = null;
            combo = null;
            leaving = false;
        }
    }

    /**
     * Builds and updates the rows. position is the row, 0 at the top.
     */
    public interface Adapter<T> {
        /**
         * The exit animation of a row.
         */
        AnimationSet createAnimation();

        /**
         * Fills a freshly inflated row for item and returns the view to show.
         */
        View createItemView(View view, T item);

        /**
         * A newer gift of the combo shown in the row: first is the shown item, second the new one.
         */
        View updateItem(View view, T first, T second, int position);

        /**
         * Called once the row is on screen.
         */
        void bindItem(View view, T item, int position);
    }
}
