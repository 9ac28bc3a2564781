package com.sm.pl.util;

import androidx.fragment.app.FragmentManager;

/**
 * Clears the screen's open dialog fragments (see DialogUtils.dismissAll) before a live screen
 * changes over or closes.
 */
public class FragmentUtils {

    public static void clearFragments(FragmentManager manager) {
        DialogUtils.dismissAll(manager);
    }
}
