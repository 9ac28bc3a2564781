// Stand-in for Twitter Kit's Twitter: holds the kit's configuration once initialised.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {

    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (config.logger != null) {
            config.logger.log(Log.INFO, "Twitter Kit initialized");
        }
    }
}
