package com.sm.pl.data.db;

import android.content.Context;

import androidx.room.Room;

import com.sm.pl.PearApplication;

/**
 * Builds the one AppDatabase of the application. The repositories read and write on the caller's
 * thread, the main thread included, so main-thread queries are allowed.
 */
public class DatabaseHolder {

    private static final String DB_NAME = "pear.db";

    private static AppDatabase sDatabase;
    private static Context sContext;

    /**
     * A new application instance (a new process, or a new test) gets its own database object.
     */
    public static synchronized AppDatabase get() {
        Context context = PearApplication.getInstance();
        if (sDatabase == null || sContext != context) {
            if (sDatabase != null) {
                sDatabase.close();
            }
            sDatabase = Room.databaseBuilder(context, AppDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
            sContext = context;
        }
        return sDatabase;
    }
}
