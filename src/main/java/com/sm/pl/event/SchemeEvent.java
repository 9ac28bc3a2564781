package com.sm.pl.event;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.ui.PageRouter;

/**
 * A deeplink to open once the app is ready (posted sticky).
 */
public class SchemeEvent {

    private final String url;

    public SchemeEvent(String url) {
        this.url = url;
    }

    /**
     * Opens the deeplink from the top activity; nothing happens when no FragmentActivity is on
     * top.
     */
    public void open() {
        Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof FragmentActivity) {
            PageRouter.openUrl((FragmentActivity) activity, url);
        }
    }
}
