package com.sm.pl.ui.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.sm.pl.ui.PageRouter;
import com.sm.pl.util.BackgroundExecutor;

/**
 * "JsAndroid" in the pages the app shows: the page talks to the activity that shows it. Calls come
 * in on the WebView's bridge thread and are run on the main thread.
 */
public class JsAndroidInterface {

    private final FragmentActivity activity;

    public JsAndroidInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The page's charge flow is over: the activity returns RESULT_OK with the JsResponse
     * "chargeClose()" under "response" (WalletActivity counts the charge as done) and closes.
     */
    @JavascriptInterface
    public void chargeClose() {
        BackgroundExecutor.getInstance().runOnMainThread(() -> {
            Intent data = new Intent();
            data.putExtra("response", new JsResponse("chargeClose()"));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        });
    }

    /**
     * Opens an app link (candylive://...) or a web page the way PageRouter routes it.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        BackgroundExecutor.getInstance().runOnMainThread(() -> PageRouter.openUrl(activity, url));
    }
}
