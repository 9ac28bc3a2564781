/*
 * Stores the confirm, cancel and title views of UseRecCardConfirmDialog into its fields by id and
 * clears them again on unbind. No click listeners are attached here; the dialog sets them itself
 * in onCreateDialog.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class UseRecCardConfirmDialog_ViewBinding implements Unbinder
{
    private UseRecCardConfirmDialog target;

    @UiThread
    public UseRecCardConfirmDialog_ViewBinding(UseRecCardConfirmDialog target, View source)
    {
        this.target = target;

        // Throws if any of the three ids is missing or is not an AppCompatTextView.
        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'",
                AppCompatTextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'",
                AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UseRecCardConfirmDialog target = this.target;
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOKTv = null;
        target.mCancelTv = null;
        target.mTitleTv = null;
    }
}
