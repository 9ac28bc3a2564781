/*
 * Holds one shared, mutable static int code, EDIT_NAME_BIO, set to 1000.
 */
package com.sm.pl.ui.me;

public class RequestCodes {
    public static int EDIT_NAME_BIO=1000;
}
