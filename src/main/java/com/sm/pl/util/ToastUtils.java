/*
 * Each public method resolves its text and hands it to showText with a duration; resource ids go
 * through context.getString on the calling thread. showText drops empty text, swaps in the
 * application context and queues the toast through BackgroundExecutor's main-thread runner.
 */
package com.sm.pl.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts (showLong: long) on the application context, shown on the main thread whichever
 * thread calls. An empty text shows nothing. The info, warning and error variants look the same.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The string is looked up before any empty check, so an unknown resId throws
     * Resources.NotFoundException here, on the caller's thread.
     */
    public static void show(Context context, @StringRes int resId) {
        showText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, @StringRes int resId) {
        showText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, @StringRes int resId) {
        showText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        showText(context, text, Toast.LENGTH_LONG);
    }

    public static void showInfoToast(Context context, @StringRes int resId) {
        showText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showWarningToast(Context context, @StringRes int resId) {
        showText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    private static void showText(Context context, String text, int duration) {
        // TextUtils.isEmpty is true for both null and "", so a missing text is dropped before
        // Toast.makeText sees it.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only the application context is captured by the queued lambda, so a pending toast holds
        // no reference to the calling activity.
        Context appContext = context.getApplicationContext();
        BackgroundExecutor.getInstance().runOnMainThread(
                () -> Toast.makeText(appContext, text, duration).show());
    }
}
