/*
 * Room-compatible factory that creates SafeOpenHelper instances sharing one key and one Config.
 * create unpacks the Configuration's context, name and callback and hands them to createHelper,
 * which can also be called directly. Config carries a path, a name and an enabled flag. The
 * default Config has a null path and name and enabled set to true.
 */
package com.sm.pl.saferoom;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    /**
     * The same array reference is handed to every helper this factory creates.
     */
    private final byte[] key;

    private final Config config;

    public SafeHelperFactory(byte[] key) {
        // Uses the default Config: null path, null name, enabled.
        this(key, new Config.ConfigBuilder().build());
    }

    public SafeHelperFactory(byte[] key, Config config) {
        this.key = key;
        this.config = config;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return createHelper(configuration.context, configuration.name, configuration.callback);
    }

    public SupportSQLiteOpenHelper createHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback) {
        return new SafeOpenHelper(context, name, callback, key, config);
    }

    public static class Config {

        public final String path;
        public final String name;
        public final boolean enabled;

        private Config(String path, String name, boolean enabled) {
            this.path = path;
            this.name = name;
            this.enabled = enabled;
        }

        public static class ConfigBuilder {

            private String path;
            private String name;
            private boolean enabled = true;

            /**
             * Private, so code outside SafeHelperFactory can't create a builder and only the
             * default Config is built here.
             */
            private ConfigBuilder() {
            }

            public Config build() {
                return new Config(path, name, enabled);
            }
        }
    }
}
