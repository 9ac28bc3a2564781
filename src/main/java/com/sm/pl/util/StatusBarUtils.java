package com.sm.pl.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar looks and the views that make room for it. The activity methods either paint the bar
 * (setStatusBar(activity, darkIcons)) or make it transparent with the content drawn under it; the
 * view methods then move a view clear of the bar: a status-bar placeholder gets the bar's height,
 * other views get it added as top margin or top padding.
 */
public class StatusBarUtils {

    /**
     * A white bar; with darkIcons its icons are dark (Android 6 and up).
     */
    public static void setStatusBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        setDarkIcons(window, darkIcons);
    }

    /**
     * Transparent bar over the content; the icon colour already set is kept.
     */
    public static void setStatusBar(Activity activity) {
        drawUnderStatusBar(activity);
    }

    public static void apply(Activity activity) {
        drawUnderStatusBar(activity);
    }

    public static void applyStatusBar(Activity activity) {
        drawUnderStatusBar(activity);
    }

    /**
     * Transparent bar over the content, with light icons.
     */
    public static void initStatusBar(Activity activity) {
        drawUnderStatusBar(activity);
        setDarkIcons(activity.getWindow(), false);
    }

    public static void setTransparent(Activity activity) {
        drawUnderStatusBar(activity);
        setDarkIcons(activity.getWindow(), false);
    }

    /**
     * Transparent bar over the content, with dark icons for a light background.
     */
    public static void setLightStatusBar(Activity activity) {
        drawUnderStatusBar(activity);
        setDarkIcons(activity.getWindow(), true);
    }

    /**
     * A title bar that sits under the transparent bar: its top padding, and a fixed height, grow by
     * the bar's height.
     */
    public static void fitTitleBar(Activity activity, View titleBar) {
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public static void applyTitleBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    /**
     * A placeholder view takes the bar's height.
     */
    public static void fitStatusBar(Context context, View statusBarView) {
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = getStatusBarHeight(context);
        statusBarView.setLayoutParams(params);
    }

    public static void adjustStatusBar(Context context, View statusBarView) {
        fitStatusBar(context, statusBarView);
    }

    public static void setStatusBarView(Activity activity, View statusBarView) {
        fitStatusBar(activity, statusBarView);
    }

    public static void applyStatusBarHeight(Context context, View view) {
        fitStatusBar(context, view);
    }

    /**
     * The view's top margin grows by the bar's height.
     */
    public static void adjustForStatusBar(Context context, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(context);
            view.setLayoutParams(params);
        }
    }

    /**
     * The view's top padding grows by the bar's height.
     */
    public static void applyTopPadding(Context context, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setStatusBarPadding(Context context, View view) {
        applyTopPadding(context, view);
    }

    private static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static void drawUnderStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void setDarkIcons(Window window, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
