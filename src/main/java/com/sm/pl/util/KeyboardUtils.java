/*
 * Shows or hides the soft keyboard for a view through the system input method service.
 */
package com.sm.pl.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard for a view. showKeyboard and showSoftInput focus the view first.
 */
public class KeyboardUtils {

    public static void showKeyboard(Context context, View view) {
        // Focus comes first because the input method serves the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is null while the view is detached from a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
