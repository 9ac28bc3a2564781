/*
 * Dialog base whose show adds the fragment only when the manager holds no fragment with the same
 * tag, committing at once even after state was saved. A duplicate or a failing transaction is
 * logged instead of thrown.
 */
package com.sm.pl.ui.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sm.pl.util.Logger;

public class BaseDialog extends AppCompatDialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Fragment f = manager.findFragmentByTag(tag);
            if (f == null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                // The commit is synchronous, so a second show right after this one finds this
                // fragment by its tag and is rejected.
                ft.commitNowAllowingStateLoss();
            } else {
                Logger.e("BaseDialog", "Fragment already added");
            }
        } catch (Exception e) {
            Logger.e("BaseDialog", e.getMessage());
        }
    }
}
