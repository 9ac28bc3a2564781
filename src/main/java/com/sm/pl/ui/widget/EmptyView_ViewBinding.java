/*
 * Assigns EmptyView's tips text field from an inflated view and clears it on unbind.
 */
package com.sm.pl.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class EmptyView_ViewBinding implements Unbinder {
    private EmptyView target;

    @UiThread
    public EmptyView_ViewBinding(EmptyView target, View source) {
        this.target = target;
        // Throws if the layout lacks tv_tips or if that view is not an AppCompatTextView.
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyView target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTipsTv = null;
        }
    }
}
