/*
 * Routes in-app link strings to screens. openUrl and openUrlInFragment pass a link to routeUrl,
 * which parses it with OkHttp's HttpUrl, picks a destination by host and hands the query
 * parameters url, title or tid to a private opener. The openers check their context, owner or
 * fragment manager first and log instead of throwing when it is missing. Web destinations get
 * appendCommonParams, which adds the signed-in user's id, token prefix, name, avatar and language
 * to the target URL. Live links go through openAnchorLive, which fetches the anchor asynchronously
 * and opens the player only when the anchor is live.
 */
package com.sm.pl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.sm.pl.PearApplication;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.data.http.param.AnchorParam;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.service.AnchorService;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Language;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.LanguageRepo;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.setting.activity.FeedbackRecordActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.ui.webview.WebViewDialog;
import com.sm.pl.util.Logger;
import com.sm.pl.util.ToastUtils;

import java.util.Locale;

import okhttp3.HttpUrl;

public class PageRouter {
    /**
     * The activity serves as context, lifecycle owner and source of the fragment manager.
     */
    public static void openUrl(FragmentActivity activity, String url) {
        routeUrl(activity, null, activity, activity, url);
    }

    /**
     * The fragment's context can be null, in which case the context-based openers log and return.
     */
    public static void openUrlInFragment(Fragment fragment, String url) {
        routeUrl(null, fragment, fragment.getContext(), fragment, url);
    }

    private static void routeUrl(FragmentActivity activity, Fragment fragment,
                                 Context context, LifecycleOwner owner, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("PageRouter", "Url can't be empty.");
            return;
        }
        // Map the app's custom scheme to http so HttpUrl can parse it
        url = url.replaceAll("^candylive", "http");
        // HttpUrl.parse returns null for anything that is not http or https after the prefix
        // rewrite, so other schemes stop here without a log.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        // The target page comes from the url query parameter, not from the link's path; it is null
        // when absent, and the web openers then refuse it.
        String targetUrl = httpUrl.queryParameter("url");

        String host = httpUrl.host();
        switch (host) {
            // These four hosts all open the same dialog; the host name does not change how it is
            // shown.
            case "fullview":
            case "alphaview":
            case "halfview":
            case "gamecenter": {
                showWebViewDialog(activity, fragment, targetUrl);
                break;
            }
            case "webview": {
                String title = httpUrl.queryParameter("title");
                openWebView(context, targetUrl, title);
                break;
            }
            case "charge": {
                openWallet(context);
                break;
            }
            case "profile": {
                String tid = httpUrl.queryParameter("tid");
                openProfile(context, tid);
                break;
            }
            case "live": {
                String tid = httpUrl.queryParameter("tid");
                openLiveByTid(context, owner, tid);
                break;
            }
            case "feedbackrecord": {
                openFeedbackRecord(context);
                break;
            }
            default:
                break;
        }
    }

    private static void openFeedbackRecord(Context context) {
        if (context == null) {
            Logger.e("PageRouter", "Context can't be empty.");
            return;
        }
        context.startActivity(FeedbackRecordActivity.getStartIntent(context));
    }

    private static void openWallet(Context context) {
        if (context == null) {
            Logger.e("PageRouter", "Context can't be empty.");
            return;
        }
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    private static void openWebView(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.e("PageRouter", "Context or url can't be empty.");
            return;
        }
        // Common params are appended to the target URL, so the page receives the user's id, token
        // prefix and locale.
        context.startActivity(WebViewActivity.createIntent(context, appendCommonParams(url), title));
    }

    private static void showWebViewDialog(FragmentActivity activity, Fragment fragment, String url) {
        // A non-empty url that HttpUrl cannot parse is dropped without a log; an empty url passes
        // this check and is reported below.
        if (!TextUtils.isEmpty(url) && HttpUrl.parse(url) == null) {
            return;
        }
        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else if (fragment != null) {
            // In the fragment case the fragment's own getFragmentManager result is used, and a
            // null result is logged below.
            fragmentManager = fragment.getFragmentManager();
        }
        if (fragmentManager == null || TextUtils.isEmpty(url)) {
            Logger.e("PageRouter", "FragmentManager or url can't be empty.");
            return;
        }
        WebViewDialog dialog = WebViewDialog.newInstance(appendCommonParams(url));
        dialog.show(fragmentManager, "webViewDialog");
    }

    private static void openLiveByTid(
            Context context, LifecycleOwner owner, String tid) {
        if (context == null || owner == null) {
            Logger.e("PageRouter", "Context or LifecycleOwner can't be empty.");
            return;
        }
        try {
            // A null or non-numeric tid makes parseLong throw NumberFormatException, which the
            // catch prints and swallows, so nothing opens.
            long anchorUid = Long.parseLong(tid);
            openAnchorLive(context, owner, anchorUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAnchorLive(
            Context context, LifecycleOwner owner, long anchorUid) {
        if (context == null || owner == null) {
            Logger.e("PageRouter", "Context or LifecycleOwner can't be empty.");
            return;
        }
        AnchorParam param = new AnchorParam(anchorUid);
        // The result is delivered to the observer registered against owner; the lambda captures
        // context and starts the player from it.
        ApiClient.create(AnchorService.class)
                .fetchAnchor(new BaseParam<>(param))
                .observe(
                        owner,
                        result -> {
                            if (result.isSuccess()) {
                                Anchor anchor = result.getData();
                                Live live = anchor.getLive();
                                // A successful fetch for an anchor with no live opens nothing and
                                // shows no message.
                                if (live != null) {
                                    // The anchor's uid is recorded before the player starts, and
                                    // the intent carries the value of live.inPk().
                                    AnchorViewRecorder.record(anchor.getUserBase().getUid());
                                    context.startActivity(
                                            LivePlayActivity.createViewerIntent(context, anchor, live.inPk()));
                                }
                            } else {
                                // Failures show the server's message as a toast.
                                ToastUtils.show(context, result.getMessage());
                            }
                        });
    }

    private static void openProfile(Context context, String tid) {
        if (context == null) {
            Logger.e("PageRouter", "Context can't be empty.");
            return;
        }
        try {
            long uid = Long.parseLong(tid);
            context.startActivity(UserInfoActivity.newIntent(context, uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The separator depends on whether a question mark appears after the first character. For uid
     * 42, page becomes page?uid=42 and page?x=1 becomes page?x=1&uid=42; a question mark at index
     * 0 counts as none.
     */
    public static String appendUid(String url, long uid) {
        if (url.indexOf("?") > 0) {
            return url.concat("&uid=" + uid);
        }
        return url.concat("?uid=" + uid);
    }

    public static String appendUidAndToken(String url, long uid, String token) {
        String result = appendUid(url, uid);
        // Only the first eight characters of the token are sent; a token shorter than eight makes
        // substring throw StringIndexOutOfBoundsException.
        return result.concat("&token=" + token.substring(0, 8));
    }

    public static String appendCommonParams(String url) {
        // Uid, token, name and avatar are read from UserManager at call time, so the URL reflects
        // whoever is signed in when the link is opened.
        User user = UserManager.getInstance().getUser();
        long uid = user.getUid();
        String token = user.getToken();
        LanguageRepo languageRepo = new LanguageRepo(PearApplication.getInstance());
        Language selectedLanguage = languageRepo.getSelectedLanguage();
        String language;
        String country;
        // An empty name on the selected language falls back to the device's system locale; for
        // example, a system locale of en_US yields language en and country US.
        if (TextUtils.isEmpty(selectedLanguage.getName())) {
            Locale locale = Resources.getSystem().getConfiguration().locale;
            language = locale.getLanguage();
            country = locale.getCountry();
        } else {
            language = selectedLanguage.getLanguage();
            country = selectedLanguage.getCountry();
        }
        // Parameters go in the order uid, index (the same uid again), token prefix, name, avatar,
        // language, country. Only name and avatar are URI-encoded; for uid 42 and locale en_US the
        // result ends with &language=en&country=US.
        String result = appendUid(url, uid);
        result = result.concat("&index=" + uid);
        result = result.concat("&token=" + token.substring(0, 8));
        result = result.concat("&name=" + Uri.encode(user.getName()));
        result = result.concat("&avatar=" + Uri.encode(user.getAvatar()));
        result = result.concat("&language=" + language);
        result = result.concat("&country=" + country);
        return result;
    }
}
