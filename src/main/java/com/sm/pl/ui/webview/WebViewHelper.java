package com.sm.pl.ui.webview;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sm.pl.ui.widget.FixedWebView;

/**
 * Builds, sets up and tears down the web views of WebViewActivity and WebViewDialog.
 */
public class WebViewHelper {

    /**
     * A FixedWebView on the container's context, added at the given child index.
     */
    public static WebView createWebView(ViewGroup container, int index) {
        WebView webView = new FixedWebView(container.getContext());
        addView(container, webView, index);
        return webView;
    }

    /**
     * The web view fills the container.
     */
    public static void addView(ViewGroup container, WebView webView, int index) {
        container.addView(webView, index, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * JavaScript is on for the JsAndroid and JsBridge interfaces, and DOM storage for the pages.
     */
    public static void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Detaches the web view from its parent before destroying it. Does nothing for null.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
