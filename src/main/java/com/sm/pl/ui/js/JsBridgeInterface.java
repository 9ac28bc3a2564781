package com.sm.pl.ui.js;

import android.webkit.JavascriptInterface;

import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.webview.WebViewDialog;
import com.sm.pl.util.BackgroundExecutor;

/**
 * "JsBridge" in pages shown in a WebViewDialog (games, half and full views): the page talks to the
 * dialog. Calls come in on the WebView's bridge thread and are run on the main thread.
 */
public class JsBridgeInterface {

    private final WebViewDialog dialog;

    public JsBridgeInterface(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the dialog.
     */
    @JavascriptInterface
    public void close() {
        BackgroundExecutor.getInstance().runOnMainThread(dialog::dismissAllowingStateLoss);
    }

    /**
     * Opens an app link or a web page from the dialog, as PageRouter routes it for a fragment.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        BackgroundExecutor.getInstance().runOnMainThread(() -> PageRouter.openUrlInFragment(dialog, url));
    }
}
