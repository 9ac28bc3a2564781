package com.sm.pl.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google login and the advertising id need Google Play services. check answers whether they are
 * present and usable on this device; nothing else lets it pass.
 */
public class LoginChecker {

    private static final int REQUEST_RESOLVE = 9000;

    public static boolean check(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    /**
     * As check(context); when the services are missing or out of date and showDialog is set, the
     * system dialog that lets the user install or update them is shown.
     */
    public static boolean check(Activity activity, boolean showDialog) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        if (showDialog && availability.isUserResolvableError(status)) {
            Dialog dialog = availability.getErrorDialog(activity, status, REQUEST_RESOLVE);
            if (dialog != null) {
                dialog.show();
            }
        }
        return false;
    }
}
