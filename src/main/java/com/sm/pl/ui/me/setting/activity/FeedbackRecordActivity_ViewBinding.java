/*
 * Wires FeedbackRecordActivity's list and refresh views and its back button from the inflated
 * layout, then releases them again in unbind. The constructor looks up each view by id, failing if
 * one is missing. It routes back-button clicks to onBackClick through a listener that ignores
 * rapid repeat taps. unbind must run at most once, since a second call throws.
 */
package com.sm.pl.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class FeedbackRecordActivity_ViewBinding implements Unbinder {
    private FeedbackRecordActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View backView;

    @UiThread
    public FeedbackRecordActivity_ViewBinding(final FeedbackRecordActivity target, View source) {
        this.target = target;

        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'mRecordRv'", RecyclerView.class);
        backView = Utils.findRequiredView(source, R.id.iv_feedback_back, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshSl = null;
        target.mRecordRv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
