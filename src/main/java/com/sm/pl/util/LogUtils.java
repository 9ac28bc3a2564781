package com.sm.pl.util;

/**
 * Debug log, written through Logger.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
