/*
 * Fills BaseContactFragment's list and refresh fields from the inflated view and fails at bind
 * time if either id is missing or has the wrong view type. unbind clears both fields.
 */
package com.sm.pl.ui.me.info.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BaseContactFragment_ViewBinding implements Unbinder {
    private BaseContactFragment target;

    @UiThread
    public BaseContactFragment_ViewBinding(BaseContactFragment target, View source) {
        this.target = target;

        target.contactRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'contactRv'", RecyclerView.class);
        target.contactRefresh = Utils.findRequiredViewAsType(source, R.id.contact_refresh, "field 'contactRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseContactFragment target = this.target;
        // The target is nulled on the first call, so a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contactRv = null;
        target.contactRefresh = null;
    }
}
