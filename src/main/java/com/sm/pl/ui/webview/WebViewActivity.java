/*
 * Hosts a full-screen web page inside an activity, reading the URL and optional title from the
 * launching intent and loading the URL once the views are bound. Two WebView callbacks feed shared
 * fields: the page client records the current URL, toggles the network-error view and routes
 * links, and the chrome client drives the progress bar and the page's file uploads. File uploads
 * run from the page's request through a storage-permission check and a PhotoPicker to a stored
 * ValueCallback. Resuming after a page has finished calls a script function in the page, and a
 * back press steps back through the WebView history before leaving.
 */
package com.sm.pl.ui.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.util.PermissionUtils;
import com.sm.pl.util.Logger;
import com.sm.pl.util.CommonUtils;
import com.sm.pl.util.PhotoPicker;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.js.JsAndroidInterface;
import com.sm.pl.ui.widget.H5NetErrorView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.net_error_view)
    H5NetErrorView mNetErrorView;
    @BindView(R.id.progress_pbr)
    ProgressBar mProgressPbr;
    @BindView(R.id.container_fl)
    FrameLayout mContainerFl;
    @BindView(R.id.title_tv)
    AppCompatTextView mTitleTv;
    /**
     * Created lazily on the first permitted pick and kept, so that onActivityResult can hand
     * picker results back to the same instance.
     */
    private PhotoPicker fileChooser;
    /**
     * Held from onShowFileChooser until an answer is given; WebView expects exactly one
     * onReceiveValue per request, with null meaning nothing was chosen.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String url;
    private String title;
    private Unbinder unbinder;
    private WebView webView;
    /**
     * Starts true and is set false on the first finished page; onResume only calls into the page
     * after that.
     */
    private boolean isPageLoading = true;
    /**
     * Updated on every page start, so it can differ from url after redirects or navigation.
     */
    private String currentUrl;
    /**
     * Set when a load reports an error, so the matching onPageFinished keeps the error view
     * visible instead of hiding it.
     */
    private boolean hasNetError;

    /**
     * Called first with true from the page's file request, then again with false from the
     * permission result under the same request code 100, so a second refusal ends in a toast and a
     * null answer to the page instead of another prompt.
     */
    private void checkStoragePermission(boolean requestPermission) {
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (PermissionUtils.hasPermissions(this, perms)) {
            if (fileChooser == null) {
                fileChooser = new PhotoPicker(this);
                fileChooser.setCallback(file -> onFileChosen(file));
            }
            fileChooser.pick(false);
        } else {
            if (requestPermission) {
                PermissionUtils.requestPermissions(this, perms, 100);
            } else {
                ToastUtils.show(this, getString(R.string.without_storage_permission));
                // Answering null releases the page's pending upload, which otherwise stays
                // waiting; clearing the field stops a later answer going to a stale callback.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                ProgressBar progressBar = mProgressPbr;
                if (progressBar != null) {
                    // At 100 the load is complete, so the bar is hidden rather than shown full.
                    if (progress >= 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    }
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                    FileChooserParams fileChooserParams) {
                filePathCallback = callback;
                checkStoragePermission(true);
                // Returning true tells WebView the request is handled here and that
                // filePathCallback will be answered later.
                return true;
            }
        };
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                isPageLoading = false;
                // A title passed in the intent takes precedence; the page's own title is used only
                // when none was given.
                if (mTitleTv != null && TextUtils.isEmpty(title)) {
                    mTitleTv.setText(webView.getTitle() == null ? "" : webView.getTitle());
                }
                // If an error fired during this load, hasNetError is true, so the error view stays
                // up and the flag is reset; the next clean finish then hides it. Example: a failed
                // load shows the error view, and a successful retry through reloadPage then hides
                // it.
                if (mNetErrorView != null && mNetErrorView.getVisibility() == View.VISIBLE
                        && !hasNetError) {
                    mNetErrorView.setVisibility(View.GONE);
                } else {
                    hasNetError = false;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
                super.onPageStarted(webView, pageUrl, favicon);
                currentUrl = pageUrl;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String errorStr, String errInfo) {
                // Errors reported as ERROR_UNKNOWN do not raise the error view.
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
                // Leaves certificate errors to WebViewClient's default handling.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
                // Links with this custom scheme go to PageRouter instead of the WebView.
                if (requestUrl.startsWith("candylive://")) {
                    PageRouter.openUrl(WebViewActivity.this, requestUrl);
                } else if (requestUrl.startsWith("http")) {
                    // The page currently being loaded is loaded again in this view
                    if (currentUrl != null && currentUrl.equals(requestUrl)) {
                        webView.loadUrl(requestUrl);
                    } else {
                        // Other http or https links go to the default handling, which lets the
                        // WebView load them itself.
                        return super.shouldOverrideUrlLoading(webView, requestUrl);
                    }
                } else {
                    // Any other scheme is offered to the system as an ACTION_VIEW intent; when no
                    // app can handle it, the exception is printed and the link is still consumed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(requestUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        };
    }

    /**
     * The extra keys "url" and "title" must match the ones read back in initView.
     */
    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Used by the error view's refresh action; it prefers the last page started and falls back to
     * the launch URL, and does nothing when both are empty.
     */
    private void reloadPage(View view) {
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public static Intent createUrlIntent(Context context, String url) {
        return createIntent(context, url, "");
    }

    private void onFileChosen(File file) {
        final Uri uri = CommonUtils.getFileUri(this, file);
        if (uri != null) {
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
            filePathCallback.onReceiveValue(null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK, so a back press walks the
        // WebView history first and only reaches the activity when there is nothing left to go
        // back to.
        if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return false;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initEvent() {
        // Binding must come first, because the lines after it read the bound views.
        unbinder = ButterKnife.bind(this);
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        mNetErrorView.setOnRefreshListener(view -> reloadPage(view));
        webView = WebViewHelper.createWebView(mContainerFl, 0);
        WebViewHelper.configureSettings(webView);
        // Exposes JsAndroidInterface to page scripts under the global name JsAndroid.
        webView.addJavascriptInterface(new JsAndroidInterface(this), "JsAndroid");
        webView.setWebChromeClient(createWebChromeClient());
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new WebViewDownloadListener(this));
    }

    @Override
    protected void loadData() {
        // url comes from initView; with no URL the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 0 is RESULT_CANCELED, so the page's pending upload is answered with null and
        // the picker is not consulted.
        if (resultCode == 0) {
            ValueCallback<Uri[]> valueCallback = filePathCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
                return;
            }
            return;
        }
        PhotoPicker photoPicker = fileChooser;
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        filePathCallback = null;
        EventBus.getDefault().unregister(this);
        WebViewHelper.destroyWebView(webView);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is the one used in checkStoragePermission.
        if (requestCode == 100) {
            checkStoragePermission(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPageLoading) {
            if (webView != null) {
                // Runs only after some page has finished loading, so the page's script is present
                // to receive the call; the result is just logged.
                webView.evaluateJavascript("javascript:window.rechargeCB()",
                    result -> Logger.d("WebViewActivity", String.format("onReceiveValue:%s", result)));
            }
        }
    }

    /**
     * Attached to the close view by the binding class, so a tap there closes the activity.
     */
    @OnClick
    public void onViewClicked() {
        finish();
    }
}
