/*
 * Binds RecommendActivity's skip and follow buttons, host grid and back button, and routes all
 * three clicks to the single onViewClicked handler, which branches on view id. unbind reverses
 * each step, and the activity calls it from onDestroy.
 */
package com.sm.pl.ui.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class RecommendActivity_ViewBinding implements Unbinder {

    private RecommendActivity target;
    private View skipView;
    private View followView;
    private View backView;

    @UiThread
    public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
        this.target = target;

        View view;
        // Skip is both a field and a click target, so one lookup serves both, and castView then
        // checks its type.
        view = Utils.findRequiredView(source, R.id.tv_Rec_skip, "field 'tvRecSkip' and method 'onViewClicked'");
        target.tvRecSkip = Utils.castView(view, R.id.tv_Rec_skip, "field 'tvRecSkip'", AppCompatTextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvRecHost = Utils.findRequiredViewAsType(source, R.id.rv_Rec_host, "field 'rvRecHost'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_Rec_follow, "field 'tvRecFollow' and method 'onViewClicked'");
        target.tvRecFollow = Utils.castView(view, R.id.tv_Rec_follow, "field 'tvRecFollow'", AppCompatTextView.class);
        followView = view;
        // Debouncing drops a rapid repeat tap, so a burst of taps on follow starts one follow
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button has a click binding but no field, so backView is kept only to detach its
        // listener later.
        view = Utils.findRequiredView(source, R.id.iv_Ba_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, so the activity must release its bindings
        // exactly once.
        RecommendActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvRecSkip = null;
        target.rvRecHost = null;
        target.tvRecFollow = null;

        // Listeners are removed so the released views no longer call back into the activity.
        skipView.setOnClickListener(null);
        skipView = null;
        followView.setOnClickListener(null);
        followView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
