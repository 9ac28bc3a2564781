/*
 * Checks whether the system downloads provider package is enabled and, if it is not, prompts the
 * user to turn it back on. ensureEnabled is the entry point: it asks isDownloadEnabled, and on
 * false shows the dialog from buildDisabledDialog, whose only button calls openAppSettings.
 * Everything is static and no state is kept between calls.
 */
package com.sm.pl.download;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

public final class DownloadGuard {

    /**
     * The padded setView overload on the AppCompat builder is marked restricted, hence the
     * suppression.
     */
    @SuppressLint("RestrictedApi")
    private static AlertDialog buildDisabledDialog(final Context context) {
        TextView textView = new AppCompatTextView(context);
        textView.setTextSize(16);
        textView.setText("DownloadManager is disabled. Please enable it.");

        // The padding is left, top, right, bottom in pixels; being non-cancelable, back or an
        // outside tap cannot dismiss it, so only "ok" closes it.
        return new AlertDialog.Builder(context)
                .setView(textView, 50, 30, 50, 30)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .setCancelable(false)
                .create();
    }

    /**
     * Returns at once: a false result means the dialog has been shown, not that the user has acted
     * on it.
     */
    public static boolean ensureEnabled(Context context) {
        boolean ok = isDownloadEnabled(context);
        if (!ok) {
            buildDisabledDialog(context).show();
        }
        return ok;
    }

    private static boolean isDownloadEnabled(Context context) {
        PackageManager pkgMgr = context.getPackageManager();
        int state;
        try {
            // PackageManager throws IllegalArgumentException when the package does not exist,
            // which is treated as disabled.
            state = pkgMgr.getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (IllegalArgumentException e) {
            return false;
        }
        boolean enabled = true;

        // Above API 18, DISABLED_UNTIL_USED also counts as off; any other state, such as DEFAULT
        // or ENABLED, leaves enabled true.
        if (Build.VERSION.SDK_INT > 18) {
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                enabled = false;
            }
        } else {
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                enabled = false;
            }
        }
        return enabled;
    }

    private static void openAppSettings(Context context) {
        try {
            // Opens the details page for the downloads provider; if no activity handles it, the
            // general application list is opened instead.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.android.providers.downloads"));
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
            context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }
}
