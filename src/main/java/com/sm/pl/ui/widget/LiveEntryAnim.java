/*
 * Shows live-room entry notices one at a time by sliding this layout in from the right edge,
 * holding it, then sliding it out to the left. submitEntry hands each entry to a single-thread
 * executor, which calls PubView.buildEntryHtml on it and then posts it to the handler's thread,
 * where it is appended to pendingEntries. The head of that list is the entry on screen. The enter
 * animator's end posts stayRunnable, which starts the exit animator, and the exit animator's end
 * removes the head and starts the next entry. Each entry takes about four seconds: 1000 ms in,
 * 2000 ms held and 1000 ms out.
 */
package com.sm.pl.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.live.LiveEntry;
import com.sm.pl.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveEntryAnim extends LinearLayoutCompat {
    private PubTextView contentView;
    private Context context;
    private ExecutorService executor;
    private Handler handler;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;
    /**
     * Entries waiting to be shown. Index 0 is the one on screen and is removed only when its exit
     * finishes, so a size of 1 right after an add means nothing was animating.
     */
    private List<LiveEntry> pendingEntries;
    private Runnable stayRunnable;

    public LiveEntryAnim(Context context) {
        this(context, null);
    }

    public LiveEntryAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEntryAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        inflateView(context);
    }

    private void init(Context context) {
        this.context = context;
        pendingEntries = new ArrayList<>();
        handler = new Handler();

        this.executor = Executors.newSingleThreadExecutor();

        setupAnimators();
    }

    private void setupAnimators() {
        // Both animators travel one full screen width, so the layout starts and ends fully off
        // screen horizontally.
        int screenWidth = ScreenUtils.getScreenWidth(context);

        stayRunnable = getStayRunnable();

        enterAnimator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, 0);
        enterAnimator.setDuration(1000);
        enterAnimator.setInterpolator(new DecelerateInterpolator(1));
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(stayRunnable, 2000);
            }
        });

        exitAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -screenWidth);
        exitAnimator.setDuration(1000);
        exitAnimator.setInterpolator(new AccelerateInterpolator(1));
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is empty here after reset, which clears it before cancelling;
                // cancelling a running animator still delivers onAnimationEnd.
                if (pendingEntries == null || pendingEntries.isEmpty()) {
                    setVisibility(INVISIBLE);
                } else {
                    // Drop the entry just shown and continue with the next one, if any
                    pendingEntries.remove(0);
                    if (pendingEntries.isEmpty()) {
                        setVisibility(INVISIBLE);
                    } else if (enterAnimator != null) {
                        setVisibility(VISIBLE);
                        LiveEntry entry = pendingEntries.get(0);
                        contentView.setUsernameHtml(entry.getUser().getUid(), entry.getHtml());
                        enterAnimator.start();
                    }
                }
            }
        });
    }

    private Runnable getStayRunnable() {
        return this::startExitAnimation;
    }

    private void startExitAnimation() {
        if (exitAnimator != null) {
            exitAnimator.start();
        }
    }

    private void enqueueEntry(LiveEntry entry) {
        PubView.buildEntryHtml(entry);
        // Posted so the list and the view are touched on the thread whose looper the handler was
        // created with, not on the executor thread.
        handler.post(() -> {
            pendingEntries.add(entry);
            // Only the first entry of an idle queue starts the enter animation, and later ones
            // wait for the exit listener. For example, with A showing, B and C are appended and
            // appear in turn after A and then B exit.
            if (pendingEntries.size() == 1) {
                showEntry(entry);
            }
        });
    }

    private void inflateView(Context context) {
        View view = View.inflate(context, R.layout.view_live_entry, this);
        contentView = view.findViewById(R.id.entry_content_tv);
    }

    private void showEntry(LiveEntry entry) {
        setVisibility(VISIBLE);
        contentView.setUsernameHtml(entry.getUser().getUid(), entry.getHtml());
        if (enterAnimator != null) {
            enterAnimator.start();
        }
    }

    public void submitEntry(LiveEntry entry) {
        // The executor is shut down on detach, so a view that is attached again and fed new
        // entries gets a fresh single-thread executor, which keeps submissions in order.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(() -> enqueueEntry(entry));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        executor.shutdown();
    }

    public void reset() {
        setVisibility(INVISIBLE);

        pendingEntries.clear();
        enterAnimator.cancel();
        exitAnimator.cancel();
        // This runs last because cancelling a running enter animator fires its end callback, which
        // posts stayRunnable again.
        removeCallbacks(stayRunnable);
    }

    public void setOnUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        contentView.setOnUsernameClickListener(listener);
    }
}
