/*
 * Assigns ConfirmDialog's three @BindView text view fields from an inflated view and clears them
 * again on unbind.
 */
package com.sm.pl.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog target;

    @UiThread
    public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not an AppCompatTextView, so the
        // layout must contain all three ids.
        target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mMsgTv'", AppCompatTextView.class);
        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDialog target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mMsgTv = null;
            target.mOKTv = null;
            target.mCancelTv = null;
        }
    }
}
