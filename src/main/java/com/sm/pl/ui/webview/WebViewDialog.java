/*
 * Shows a web page in a dialog fragment whose size comes from the "width" and "height" query
 * parameters of its own URL. When both are present and non-zero the dialog spans the screen width
 * at that aspect ratio, anchored to the bottom; otherwise it fills the screen. onCreateDialog
 * inflates and binds the layout, sizes the dialog, then builds and configures a WebView and loads
 * the URL. The page client shares currentUrl and hasNetError with the refresh action in the same
 * way as the activity, but sends custom-scheme links to PageRouter's fragment variant and also
 * exposes a JsBridge interface bound to this dialog.
 */
package com.sm.pl.ui.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.util.Logger;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.js.JsBridgeInterface;
import com.sm.pl.ui.js.JsAndroidInterface;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.widget.FixedWebView;
import com.sm.pl.ui.widget.H5NetErrorView;

import okhttp3.HttpUrl;

public class WebViewDialog extends BaseDialog {

    @BindView(R.id.root_fl)
    FrameLayout mRootFl;
    @BindView(R.id.net_error_view)
    H5NetErrorView mNetErrorView;
    private String url;
    private WebView webView;
    private Unbinder unbinder;
    private boolean isPageLoading = true;
    private String currentUrl;
    /**
     * Set by onReceivedError and read and reset by the next onPageFinished.
     */
    private boolean hasNetError;

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
                super.onPageStarted(webView, pageUrl, favicon);
                currentUrl = pageUrl;
            }

            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                isPageLoading = false;
                // An error during this load keeps the error view visible and resets the flag; the
                // next clean finish hides it.
                if (mNetErrorView != null && mNetErrorView.getVisibility() == View.VISIBLE
                        && !hasNetError) {
                    mNetErrorView.setVisibility(View.GONE);
                } else {
                    hasNetError = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String errorStr, String errInfo) {
                if (errorCode != ERROR_UNKNOWN) {
                    hasNetError = true;
                    mNetErrorView.setTips(
                            getString(R.string.network_error) + "\n" + errorStr + "(" + errorCode + ")");
                    mNetErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                    SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
                if (requestUrl.startsWith("candylive://")) {
                    PageRouter.openUrlInFragment(WebViewDialog.this, requestUrl);
                } else if (requestUrl.startsWith("http")) {
                    // A link to the page already loading is reloaded here; any other http or https
                    // link is left to the WebView's default loading.
                    if (currentUrl != null && currentUrl.equals(requestUrl)) {
                        webView.loadUrl(requestUrl);
                    } else {
                        return super.shouldOverrideUrlLoading(webView, requestUrl);
                    }
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(requestUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Custom-scheme and non-http links are consumed, so the WebView does not try to
                // load them itself.
                return true;
            }
        };
    }

    @NonNull
    private Dialog createDialog(View view) {
        // A missing or non-numeric size parameter makes parseInt throw; the exception is logged
        // and that dimension stays 0, which selects the full-screen layout.
        HttpUrl httpUrl = HttpUrl.parse(url);
        String width = httpUrl.queryParameter("width");
        String height = httpUrl.queryParameter("height");
        int w = 0;
        int h = 0;
        try {
            w = Integer.parseInt(width);
        } catch (Exception e) {
            Logger.e("WebViewDialog", e.getMessage());
        }
        try {
            h = Integer.parseInt(height);
        } catch (Exception e) {
            Logger.e("WebViewDialog", e.getMessage());
        }
        Dialog dialog;
        Window window;
        int layoutH;
        // Either dimension at 0 means full screen; this also keeps w from being used as a divisor
        // below.
        if (w == 0 || h == 0) {
            layoutH = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog = new Dialog(this.getContext(),
                    R.style.Giant_Dialog_With_TransparentBackground);
            dialog.setContentView(view);
            window = dialog.getWindow();
        } else {
            mNetErrorView.setImage(0);
            // Height follows the width/height ratio given in the URL
            layoutH = ScreenUtils.getScreenWidth(getContext()) * h / w;
            dialog = new Dialog(this.getContext(),
                    R.style.Giant_Dialog_No_TransparentBackground);
            dialog.setContentView(view);
            window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, layoutH);
        return dialog;
    }

    /**
     * The URL is passed in the arguments bundle and read back in onCreate before onCreateDialog
     * uses it.
     */
    public static WebViewDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Refresh action of the error view: it prefers the last page started and falls back to the
     * launch URL, and does nothing if both are empty.
     */
    private void reloadPage(View view) {
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_webview, null);
        // Binding must happen before createDialog, which writes to mNetErrorView in the sized
        // case.
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = createDialog(view);

        mNetErrorView.setOnRefreshListener(view1 -> reloadPage(view1));
        // Built on the application context instead of the activity context.
        webView = new FixedWebView(PearApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);

        // Inserted at index 0, so it sits below the other children of the root layout, such as the
        // error view.
        WebViewHelper.addView(mRootFl, webView, 0);
        WebViewHelper.configureSettings(webView);
        // A transparent WebView background lets the dialog's window style show through around the
        // page content.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(new JsAndroidInterface(getActivity()), "JsAndroid");
        // JsBridge receives this dialog, while JsAndroid receives the host activity.
        webView.addJavascriptInterface(new JsBridgeInterface(WebViewDialog.this), "JsBridge");
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new WebViewDownloadListener(getContext()));

        webView.loadUrl(url);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the views are unbound; unbinder is null when
        // onCreateDialog never ran.
        WebViewHelper.destroyWebView(webView);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a page has finished, each resume calls the page's script function and logs its
        // result.
        if (!isPageLoading) {
            if (webView != null) {
                webView.evaluateJavascript("javascript:window.rechargeCB()",
                        result -> Logger.d("WebViewDialog", String.format("onReceiveValue:%s", result)));
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Committing with state loss allows showing after the host has saved its state, when a
            // normal commit would throw; any IllegalStateException that still occurs is logged
            // rather than crashing the caller.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger.e("WebViewDialog", e.getLocalizedMessage());
        }
    }
}
