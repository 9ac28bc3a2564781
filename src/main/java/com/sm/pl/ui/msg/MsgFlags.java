package com.sm.pl.ui.msg;

/**
 * Process-wide flag shared by all readers, false until something sets it.
 */
public class MsgFlags {

    public static boolean enabled;
}
