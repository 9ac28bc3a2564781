package com.sm.pl.util;

/**
 * Build-time switches of this release: Google Play Billing is on and is the charge path, secure
 * surfaces are on, and this is not a debug build. The channel is the store the build is shipped
 * to; the variant is empty.
 */
public class AppConfig {

    private static final boolean DEBUG = false;
    private static final boolean BILLING_ENABLED = true;
    private static final boolean USE_BILLING = true;
    private static final boolean SECURE_DISABLED = false;
    private static final String APP_CHANNEL = "google";
    private static final String APP_VARIANT = "";

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Whether the Play Billing client is set up at all (BillingPurchaseManager init and release).
     */
    public static boolean isBillingEnabled() {
        return BILLING_ENABLED;
    }

    /**
     * Whether the wallet sells through the Play SKU list (true) or the web charge channels (false).
     */
    public static boolean isUseBilling() {
        return USE_BILLING;
    }

    /**
     * Whether video surfaces may be captured (setSecure is skipped).
     */
    public static boolean isSecureDisabled() {
        return SECURE_DISABLED;
    }

    public static String getAppChannel() {
        return APP_CHANNEL;
    }

    public static String getAppVariant() {
        return APP_VARIANT;
    }
}
