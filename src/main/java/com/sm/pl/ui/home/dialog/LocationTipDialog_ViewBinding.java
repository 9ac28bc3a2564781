/*
 * Connects the cancel and confirm views of a LocationTipDialog layout to its onViewClicked
 * handler, and undoes that on unbind. The constructor looks up each view by id, throwing if either
 * id is absent, and wraps the handler in a debouncing listener. unbind clears the target and both
 * listeners and may run only once.
 */
package com.sm.pl.ui.home.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class LocationTipDialog_ViewBinding implements Unbinder {
    private LocationTipDialog target;

    private View cancelView;

    private View confirmView;

    @UiThread
    public LocationTipDialog_ViewBinding(LocationTipDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        // The debouncing wrapper ignores clicks that follow too quickly, so a fast double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
