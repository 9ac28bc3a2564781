/*
 * Drives the in-app update from the settings screen against APKs the server publishes.
 * checkVersion signs in and taps version check. confirmUpdate prepares what the download path
 * needs (a MediaStore provider, the downloads package, storage permissions, and install permission
 * granted only after the app asks for it). It then confirms the offer and returns the enqueued
 * request. Robolectric's DownloadManager only records requests, so the tests set each request's
 * size and status by hand and watch the progress dialog and the started activities. The @After
 * withdraws the published APK so later checks find none.
 */
package com.sm.pl.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.ui.me.setting.activity.SettingActivity;
import com.sm.pl.ui.version.ApkDownloadDialog;
import com.sm.pl.ui.widget.VersionDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Settings → version check → VersionDialog → the APK downloaded from the server → installer. */
public class VersionUpdateTest extends AppTest {

    /** The platform's MediaStore downloads: files in the public Downloads folder, by display name. */
    public static class MediaDownloads extends ContentProvider {
        /**
         * The app's chosen destination is compared with files under this real public Downloads
         * path.
         */
        static File dir() {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            if (new File(dir(), args[0]).exists()) {
                c.addRow(new Object[]{7L});
            }
            return c;
        }

        /**
         * Writes are ignored: delete and update report zero rows, and insert returns null.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void withdraw() {
        server().withdrawApk();
    }

    private static SettingActivity checkVersion() {
        signIn("Updater");
        SettingActivity settings = launch(SettingActivity.class, SettingActivity.newIntent(app(), false));
        settings.findViewById(R.id.version_check_view).performClick();
        return settings;
    }

    private static <T extends DialogFragment> T dialog(SettingActivity screen, String tag) {
        // Waits only until a fragment with the tag is added, then returns it cast to the caller's
        // type.
        waitFor(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        @SuppressWarnings("unchecked")
        T d = (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return d;
    }

    /** Confirms the offered update, grants the install permission and returns the download the app asked for. */
    private static ShadowDownloadManager.ShadowRequest confirmUpdate(SettingActivity settings) {
        // The app's MediaStore queries reach MediaDownloads through the media authority.
        Robolectric.setupContentProvider(MediaDownloads.class, MediaStore.AUTHORITY);
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        // Makes the downloads provider package known to the shadow package manager.
        shadowOf(app().getPackageManager()).installPackage(provider);
        // Install permission starts denied so the app must open the unknown-sources settings. It
        // is granted only after that screen starts, and the result is then delivered as if the
        // user came back.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VersionDialog offer = dialog(settings, "versionDialog");
        offer.getDialog().findViewById(R.id.tv_version_update).performClick();
        Intent unknownSources = started(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(settings).receiveResult(unknownSources, Activity.RESULT_OK, null);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        // The request count of 1 ensures the search below finds a request.
        waitFor("download enqueued", () -> downloads.getRequestCount() == 1);
        DownloadManager.Request request = null;
        // Request ids are not known in advance, so ids are tried upward from 0 until one is
        // recorded.
        for (long id = 0; request == null; id++) {
            request = downloads.getRequest(id);
        }
        return shadowOf(request);
    }

    /** The next screen started with this action, skipping others. */
    private static Intent started(String action) {
        Intent[] next = new Intent[1];
        waitFor(action, () -> {
            Intent i;
            // Every started intent is drained while searching, so intents with other actions are
            // dropped and later checks do not see them.
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (action.equals(i.getAction())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private static String state(ApkDownloadDialog d) {
        return ((TextView) d.getDialog().findViewById(R.id.tv_apk_download_state)).getText().toString();
    }

    @Test
    public void newerReleaseIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        // The bytes only need to match what ends up in the target file.
        byte[] apk = "PK release 2.0".getBytes();
        server().publishApk("pear-2.0.apk", false, "Faster gifts", apk);
        SettingActivity settings = checkVersion();
        ShadowDownloadManager.ShadowRequest request = confirmUpdate(settings);
        ApkDownloadDialog progress = dialog(settings, "apkDownloadDialog");

        // The download provider fetches the file from the server, half first.
        byte[] body;
        // The test fetches the request's URL itself, as the download service would, so the body is
        // what the server serves.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            body = in.readAllBytes();
        }
        // Half the total as bytes so far, with RUNNING status, must make the dialog show its
        // downloading text.
        request.setTotalSize(body.length);
        request.setBytesSoFar(body.length / 2);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        waitFor("progress", () -> "Downloading...".equals(state(progress)));

        File target = new File(MediaDownloads.dir(), "pear-2.0.apk");
        // The destination must be the published file name in the public Downloads folder.
        assertEquals(Uri.fromFile(target), request.getDestination());
        Files.write(target.toPath(), body);
        // SUCCESSFUL is set only after the file exists, so the app's MediaStore lookup finds row 7
        // and it starts the installer's VIEW intent.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://media/external/downloads/7", install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // The progress dialog must be removed once the APK is handed to the installer.
        waitFor("progress closed", () -> !progress.isAdded());
    }

    @Test
    public void failedDownloadOfAForcedUpdateStaysOnScreen() {
        // Published as forced, so after a failure the dialog must stay added and no installer may
        // start.
        server().publishApk("pear-3.0.apk", true, "Required fix", new byte[]{1, 2, 3});
        SettingActivity settings = checkVersion();
        ShadowDownloadManager.ShadowRequest request = confirmUpdate(settings);
        ApkDownloadDialog progress = dialog(settings, "apkDownloadDialog");
        request.setStatus(DownloadManager.STATUS_FAILED);
        waitFor("failure shown", () -> "Download failed".equals(state(progress)));
        assertTrue(progress.isAdded());
        // Every remaining started activity is drained, and none may be an install VIEW intent.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }

    @Test
    public void noNewerReleaseSaysUpToDate() {
        // Nothing is published in this test, since the @After withdrew any earlier APK. The check
        // must therefore answer with the latest-version toast and add no version dialog.
        SettingActivity settings = checkVersion();
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("versionDialog"));
    }
}
