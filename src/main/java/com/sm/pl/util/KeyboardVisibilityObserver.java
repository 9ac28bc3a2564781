/*
 * Detects the soft keyboard by listening for global layout passes on a root view and comparing its
 * visible window frame with the screen height. attach swaps any previous listener for a new one
 * bound to the callback, and detach removes it. While the keyboard is up, the listener reports a
 * shown height on every layout pass, and it reports hiding once, after a short delay.
 */
package com.sm.pl.util;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sm.pl.PearApplication;

/**
 * for knowing the visility of keyboard
 */

public class KeyboardVisibilityObserver {

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private View rootView;
    private KeyboardLayoutListener layoutListener;

    private void removeLayoutListener() {
        if (layoutListener == null || rootView == null)
            return;

        // removeOnGlobalLayoutListener exists from API 16; older releases only have the older
        // method name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * Removing first keeps the same listener from being registered twice on the observer.
     */
    private void addLayoutListener() {
        if (layoutListener != null && rootView != null) {
            removeLayoutListener();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public KeyboardVisibilityObserver attach(View rootView, KeyboardCallback callback) {
        removeLayoutListener();
        this.rootView = rootView;
        layoutListener = new KeyboardLayoutListener(callback);
        addLayoutListener();
        return this;
    }

    public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final KeyboardCallback callback;
        private boolean keyboardShown = false;
        /**
         * Delivers the delayed hide message on the main thread; what 0 is the only message used.
         */
        private final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && callback != null)
                    callback.onKeyboardHidden();
            }

        };

        public KeyboardLayoutListener(KeyboardCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            if (callback == null || rootView == null)
                return;

            Pair<Boolean, Integer> keyboardStatus = getKeyboardHeight(rootView);
            if (keyboardStatus.first) { // shown
                // A shown state cancels a pending hide, so a frame that looks hidden for less than
                // 50 ms does not report hiding.
                handler.removeMessages(0);
                keyboardShown = true;
                callback.onKeyboardShown(keyboardStatus.second);
            } else {
                if (keyboardShown) {
                    keyboardShown = false;
                    handler.sendEmptyMessageDelayed(0, 50);
                }
            }

        }
    }

    public Pair<Boolean, Integer> getKeyboardHeight(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = ScreenUtils.getScreenHeight(PearApplication.getInstance());
        // Height is the screen height minus the bottom of the visible frame: 2400 − 1500 = 900
        // means shown, and zero or less means hidden.
        int keyboardHeight = screenHeight - r.bottom;
        return new Pair<>(keyboardHeight > 0, keyboardHeight);
    }

    public void detach() {
        removeLayoutListener();
        layoutListener = null;
    }
}
