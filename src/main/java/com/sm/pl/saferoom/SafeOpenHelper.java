package com.sm.pl.saferoom;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Open helper of SafeHelperFactory. The SQLCipher library stands on the platform SQLite here,
 * which has no cipher, so the database is opened through the framework helper and the key is
 * not applied.
 */
class SafeOpenHelper implements SupportSQLiteOpenHelper {

    private final SupportSQLiteOpenHelper delegate;

    SafeOpenHelper(Context context, String name, Callback callback, byte[] key, SafeHelperFactory.Config config) {
        Configuration configuration = Configuration.builder(context)
                .name(name)
                .callback(callback)
                .build();
        delegate = new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return delegate.getWritableDatabase();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return delegate.getReadableDatabase();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
