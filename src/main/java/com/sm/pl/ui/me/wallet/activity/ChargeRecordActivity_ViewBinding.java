/*
 * Wires ChargeRecordActivity's bound fields and back-click handler to views found under a root
 * view, and clears them again on unbind. The constructor fails fast when a required view is
 * missing. Unbind works once; after it, the target, its fields and the click listener are dropped.
 */
package com.sm.pl.ui.me.wallet.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class ChargeRecordActivity_ViewBinding implements Unbinder {
    private ChargeRecordActivity target;

    private View backView;

    @UiThread
    public ChargeRecordActivity_ViewBinding(final ChargeRecordActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the string names the field in that error.
        target.mRefreshSl = Utils.findRequiredViewAsType(view, R.id.sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.chargeRecordRv = Utils.findRequiredViewAsType(view, R.id.rv_charge_records, "field 'chargeRecordRv'", RecyclerView.class);

        backView = Utils.findRequiredView(view, R.id.iv_back, "method 'onBackClick'");
        // The debouncing listener drops a click that follows another debounced click too closely,
        // so the back handler is not run twice in a burst.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        ChargeRecordActivity target = this.target;
        // A second unbind throws, since target was set to null by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mRefreshSl = null;
        target.chargeRecordRv = null;
        // Removing the listener releases the anonymous class that holds a reference to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;

    }
}
