/*
 * Drives the app's web pages under Robolectric against the test server: a game opened from the
 * game centre loads in a WebViewDialog and is closed through its JS bridge, the app's link scheme
 * is routed by PageRouter to the matching screens while malformed links start nothing, and the
 * about page loads its web pages from the server's H5 base. The tests sign in first, read the
 * started intents from the shadow application's queue with next, and find the loaded URLs and JS
 * interfaces on the WebView's shadow.
 */
package com.sm.pl.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.home.activity.GameCenterActivity;
import com.sm.pl.ui.js.JsAndroidInterface;
import com.sm.pl.ui.js.JsBridgeInterface;
import com.sm.pl.ui.js.JsResponse;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.setting.activity.AboutActivity;
import com.sm.pl.ui.me.setting.activity.FeedbackRecordActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;

import org.junit.Test;

/** The about pages, games in web dialogs, the app's links and the pages' JS bridge. */
public class WebPagesTest extends AppTest {

    /**
     * Takes the first child of the dialog's root_fl container as the WebView, so the cast fails if
     * the dialog's layout puts anything else first.
     */
    private static WebView webViewOf(WebViewDialog dialog) {
        return (WebView) ((ViewGroup) dialog.getDialog().findViewById(R.id.root_fl)).getChildAt(0);
    }

    /**
     * The dialog is added after the click returns, so this waits until a fragment tagged
     * webViewDialog exists and then looks it up by the same tag.
     */
    private static WebViewDialog webDialog(FragmentActivity host) {
        waitFor("web dialog", () -> host.getSupportFragmentManager().findFragmentByTag("webViewDialog") != null);
        return (WebViewDialog) host.getSupportFragmentManager().findFragmentByTag("webViewDialog");
    }

    /**
     * Takes the next started intent off the shadow application's queue, so each call uses up one
     * intent. It fails if none was started, naming the expected screen, or if the intent targets
     * another class, and it returns the intent so its extras can be checked.
     */
    private static Intent next(Class<?> screen) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void gameFromTheGameCentreOpensInAWebDialogThatItCanClose() {
        signIn("Gamer");
        long uid = UserManager.getInstance().getUser().getUid();
        GameCenterActivity games = launch(GameCenterActivity.class, GameCenterActivity.newIntent(app()));
        RecyclerView list = games.findViewById(R.id.rv_Game_page);
        waitFor("games", () -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();

        WebViewDialog dialog = webDialog(games);
        WebView page = webViewOf(dialog);
        String url = shadowOf(page).getLastLoadedUrl();
        // The signed-in uid is expected twice, as both uid and index, and a token parameter must
        // follow them.
        assertTrue(url, url.startsWith(server().h5Url() + "/game_wheel.html?uid=" + uid + "&index=" + uid + "&token="));
        // The ampersands on both sides make sure the whole name is a parameter value of its own.
        assertTrue(url, url.contains("&name=Gamer&"));
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(page).getJavascriptInterface("JsBridge");
        assertNotNull(shadowOf(page).getJavascriptInterface("JsAndroid"));
        // Closing through the bridge, as the page's script would, must remove the dialog; the wait
        // lets that happen.
        bridge.close();
        waitFor("dialog closed", () -> !dialog.isAdded());
    }

    @Test
    public void bannerLinksOpenTheirScreens() {
        long host = server().createLiveHost("Linked host", "Indonesia");
        MainActivity main = signIn("Banner reader");
        // Clears the intents that sign-in started, so each next call below reads the intent that
        // the link before it started.
        shadowOf(app()).clearNextStartedActivities();

        PageRouter.openUrl(main, "candylive://profile?tid=" + host);
        assertEquals(host, next(UserInfoActivity.class).getLongExtra("uid", 0));
        PageRouter.openUrl(main, "candylive://live?tid=" + host);
        // A one-element array, because the lambda cannot assign a local variable. Unlike the other
        // links, the live room's intent is polled with waitFor, since it may be started after a
        // delay.
        Intent[] live = new Intent[1];
        waitFor("live room", () -> (live[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(LivePlayActivity.class.getName(), live[0].getComponent().getClassName());
        assertEquals(host, ((Anchor) live[0].getParcelableExtra("anchor")).getUserBase().getUid());
        PageRouter.openUrl(main, "candylive://charge");
        next(WalletActivity.class);
        PageRouter.openUrl(main, "candylive://feedbackrecord");
        next(FeedbackRecordActivity.class);
        // The %20 in the title must arrive decoded, as "New hosts", and the page URL must come
        // back with a uid query added.
        PageRouter.openUrl(main, "candylive://webview?url=" + server().h5Url() + "/new_hosts.html&title=New%20hosts");
        Intent web = next(WebViewActivity.class);
        assertEquals("New hosts", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith(server().h5Url() + "/new_hosts.html?uid="));
    }

    @Test
    public void badLinksOpenNothing() {
        MainActivity main = signIn("Careful reader");
        shadowOf(app()).clearNextStartedActivities();
        // A tid that is not a number, an empty tid, a halfview URL that is not a page, an unknown
        // host, plain text and an empty string: none of these may start a screen or show the web
        // dialog.
        PageRouter.openUrl(main, "candylive://profile?tid=someone");
        PageRouter.openUrl(main, "candylive://live?tid=");
        PageRouter.openUrl(main, "candylive://halfview?url=not-a-page");
        PageRouter.openUrl(main, "candylive://unknown");
        PageRouter.openUrl(main, "not a link");
        PageRouter.openUrl(main, "");
        waitFor("links handled", () -> true);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("webViewDialog"));
    }

    @Test
    public void agreementPageLoadsFromTheH5BaseAndAChargePageClosesWithItsResponse() {
        signIn("Reader");
        AboutActivity about = launch(AboutActivity.class, new Intent(app(), AboutActivity.class));
        about.findViewById(R.id.tv_protocol).performClick();
        // The tapped agreement link is followed into its WebViewActivity, whose WebView is the
        // first child of container_fl.
        WebViewActivity page = follow(WebViewActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.container_fl)).getChildAt(0);
        assertEquals(server().h5Url() + "/agreement.html", shadowOf(web).getLastLoadedUrl());
        about.findViewById(R.id.tv_contact).performClick();
        // For the contact link the intent is only read and checked, not launched, so the page
        // checked below is still the agreement page.
        assertEquals(server().h5Url() + "/contact.html", next(WebViewActivity.class).getStringExtra("url"));

        JsAndroidInterface js = (JsAndroidInterface) shadowOf(web).getJavascriptInterface("JsAndroid");
        // The JsAndroid chargeClose call must finish the page with RESULT_OK and hand back a
        // JsResponse whose content is the call's own text, "chargeClose()".
        js.chargeClose();
        waitFor("page closed", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsResponse response = shadowOf(page).getResultIntent().getParcelableExtra("response");
        assertEquals("chargeClose()", response.getContent());
    }
}
