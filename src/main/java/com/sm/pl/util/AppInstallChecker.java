package com.sm.pl.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other installed apps and on this app's notification permission.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationUtils.isNotificationEnabled(context);
    }

    /**
     * Opens the system screen where the user allows this app's notifications (MainActivity calls it
     * after the "turn on notifications" reminder).
     */
    public static void openLogin(Context context) {
        NotificationUtils.openNotificationSettings(context);
    }
}
