/*
 * Hands out the gateway and H5 base URLs. Each is loaded from BaseUrlRepo the first time it is
 * needed and then cached in a static field until release clears both.
 */
package com.sm.pl.data.model.manager;

import android.text.TextUtils;

import com.sm.pl.data.repository.BaseUrlRepo;
import com.sm.pl.util.FeatureFlags;

public class BaseUrlManager {

    private static String sGateway;

    private static String sH5;

    public static String getBaseUrl() {
        // While the flag reports disabled, a fixed address is returned and nothing is cached.
        if (FeatureFlags.isDisabled()) {
            return "http://192.168.1.208:30601";
        }
        // An empty result from the repo is not kept, so every later call asks the repo again.
        if (TextUtils.isEmpty(sGateway)) {
            sGateway = new BaseUrlRepo().loadGw();
        }
        return sGateway;
    }

    public static String getH5BaseUrl() {
        if (FeatureFlags.isDisabled()) {
            return "http://192.168.1.208:30001";
        }
        if (TextUtils.isEmpty(sH5)) {
            sH5 = new BaseUrlRepo().loadH5();
        }
        return sH5;
    }

    public static void release() {
        sGateway = null;
        sH5 = null;
    }
}
