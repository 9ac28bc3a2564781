/*
 * Runs four separate checks on work the app does without a user asking. The splash test polls the
 * cache folders until the listed webp and bubble files are stored, the leftover file is gone and
 * the welcome banner is saved. The discovery test calls DnsFetcher directly, first with other
 * addresses and then with none. The last two read Robolectric's captured logs for analytics events
 * and ask the server which anchors were reported. The @After puts discovery back to the server's
 * own addresses for later tests.
 */
package com.sm.pl.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.en.download.util.DownloadPathUtils;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.BaseUrlRepo;
import com.sm.pl.data.repository.BubbleRepo;
import com.sm.pl.data.repository.SplashBannerRepo;
import com.sm.pl.data.model.Banner;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.SplashActivity;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.setting.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Resources preloaded at the start, gateway discovery, analytics and the anchors viewed. */
public class BackgroundWorkTest extends AppTest {

    @After
    public void restoreDiscovery() {
        server().setDiscovery(server().baseUrl(), server().h5Url());
    }

    /**
     * A missing file has length 0, so a file counts only once at least one byte is written.
     */
    private static boolean stored(String url, String dir) {
        return new File(DownloadPathUtils.INSTANCE.getLocalPath(url, dir, false)).length() > 0;
    }

    @Test
    public void splashCleansLeftoversAndPreloadsTheListedResources() throws Exception {
        // The file is put in the resource folder before the start, and the test later asserts the
        // splash removed it.
        File leftover = new File(CachePaths.getResourcePath(), "temp_half.webp");
        leftover.getParentFile().mkdirs();
        assertTrue(leftover.createNewFile());
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName()));

        String rose = server().baseUrl() + "/res/gift_rose_anim.webp";
        String castle = server().baseUrl() + "/res/gift_castle_anim.webp";
        waitFor("webp resources", () -> stored(rose, CachePaths.getResourcePath()) && stored(castle, CachePaths.getResourcePath()));
        // The bubble map is keyed by display name, and its URLs are then looked up in the bubble
        // folder.
        Map<String, String> bubbles = new BubbleRepo().getBubbles();
        assertEquals(server().baseUrl() + "/res/bubble_blue.png", bubbles.get("Blue bubble"));
        waitFor("bubbles", () -> stored(bubbles.get("Blue bubble"), CachePaths.getBubbleFilesPath())
                && stored(bubbles.get("Pink bubble"), CachePaths.getBubbleFilesPath()));
        assertFalse(leftover.exists());
        // The banner is saved asynchronously, so the check polls until the first saved banner has
        // the server's welcome image.
        waitFor("splash banner kept", () -> {
            List<Banner> banners = new SplashBannerRepo().loadBanners();
            return banners != null && !banners.isEmpty()
                    && (server().baseUrl() + "/res/splash_welcome.png").equals(banners.get(0).getImgUrl());
        });
    }

    @Test
    public void discoverySavesTheAddressesAndAFileWithoutThemLeavesTheDeviceDefaults() {
        BaseUrlRepo repo = new BaseUrlRepo();
        // The addresses are only compared as saved strings, so nothing needs to listen on port 1.
        server().setDiscovery("http://127.0.0.1:1/gw", "http://127.0.0.1:1/h5");
        DnsFetcher.fetchDns();
        waitFor("addresses saved", () -> repo.loadGw().equals("http://127.0.0.1:1/gw")
                && repo.loadH5().equals("http://127.0.0.1:1/h5"));

        // A discovery file without addresses must make the repository return its defaults, not the
        // addresses saved just before.
        server().setDiscovery(null, null);
        DnsFetcher.fetchDns();
        waitFor("addresses dropped", () -> repo.loadGw().equals(BaseUrlRepo.DEFAULT_GATEWAY)
                && repo.loadH5().equals(BaseUrlRepo.DEFAULT_H5));
    }

    @Test
    public void settingsTapsAreLoggedWithTheChannel() {
        signIn("Tracked");
        SettingActivity settings = launch(SettingActivity.class, SettingActivity.newIntent(app(), false));
        settings.findViewById(R.id.about_view).performClick();
        // The FA log line must carry a channel= field, while the AppsFlyer line only needs the
        // event name.
        waitFor("event logged", () -> ShadowLog.getLogsForTag("FA").stream()
                .anyMatch(l -> l.msg.startsWith("event setting_about") && l.msg.contains("channel=")));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.startsWith("event setting_about")));
    }

    @Test
    public void anchorsViewedFromALinkAreReportedToTheServer() {
        long host = server().createLiveHost("Viewed host", "Indonesia");
        // The recorder is process-wide, so it is cleared before and after the test to keep other
        // tests' views out.
        AnchorViewRecorder.reset();
        MainActivity main = signIn("Viewer");
        long me = UserManager.getInstance().getUser().getUid();
        PageRouter.openUrl(main, "candylive://live?tid=" + host);
        follow(LivePlayActivity.class);
        // Main reports and resets on its first IM connect; a report before the connect sends nothing.
        waitFor("report", () -> {
            // The report is sent again on every poll until the server holds exactly this one host.
            AnchorViewRecorder.report();
            return server().viewedAnchors(me).equals(Collections.singleton(host));
        });
        AnchorViewRecorder.reset();
    }
}
