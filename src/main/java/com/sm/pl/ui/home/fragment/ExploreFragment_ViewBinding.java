/*
 * Connects an ExploreFragment to its inflated layout. The constructor finds the status bar,
 * swipe-refresh and recycler views by id and stores them in the fragment's fields, then sends taps
 * on the cancel and container views to the fragment's onClick. The two clickable views are kept
 * here so that unbind can detach their listeners. unbind may run only once, and afterwards the
 * fragment's bound fields are null.
 */
package com.sm.pl.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class ExploreFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private ExploreFragment target;

    private View cancelView;
    private View containerView;

    @UiThread
    public ExploreFragment_ViewBinding(final ExploreFragment target, View source) {
        this.target = target;

        View view;
        target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBarView'");
        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mAnchorRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
        cancelView = view;
        // Each tap passes through ButterKnife's debouncing listener, which filters rapid repeat
        // taps, before reaching the fragment. One onClick serves both views and receives the view
        // that was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExploreFragment target = this.target;
        // A second unbind throws here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mStatusBarView = null;
        target.mRefreshSl = null;
        target.mAnchorRv = null;
        // Removing the listeners stops the views from holding the fragment through the anonymous
        // click callbacks.
        cancelView.setOnClickListener(null);
        cancelView = null;
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
