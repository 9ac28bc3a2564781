package com.sm.pl.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dismisses every dialog fragment in a fragment manager and in the child managers of its other
 * fragments. The other fragments stay.
 */
public class DialogUtils {

    public static void dismissAll(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            } else if (fragment.isAdded()) {
                dismissAll(fragment.getChildFragmentManager());
            }
        }
    }
}
