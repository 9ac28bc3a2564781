// Stand-in for Play Core's MissingSplitsManager: an app whose manifest says it requires splits
// (meta-data com.android.vending.splits.required) but that was installed without any is disabled.
// This build declares no required split, so nothing is disabled.
package com.google.android.play.core.missingsplits;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MissingSplitsManager {

    private final Context context;

    MissingSplitsManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the app was disabled: its activities can no longer be started.
     */
    public boolean disableAppIfMissingRequiredSplits() {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            boolean required = info.metaData != null && info.metaData.getBoolean("com.android.vending.splits.required");
            if (!required || (info.splitNames != null && info.splitNames.length > 0)) {
                return false;
            }
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities != null) {
                for (ActivityInfo activity : packageInfo.activities) {
                    pm.setComponentEnabledSetting(new ComponentName(packageName, activity.name),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
