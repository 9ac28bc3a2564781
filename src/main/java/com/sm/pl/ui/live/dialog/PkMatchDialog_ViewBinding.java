/*
 * Connects the dialog's fields and clicks to views in the inflated layout. The constructor looks
 * up each required view, casts it into the matching field and routes taps on the cancel and retry
 * rows to the dialog's onClick. unbind undoes this once, clearing the fields and listeners.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class PkMatchDialog_ViewBinding implements Unbinder {

    private PkMatchDialog target;

    private View cancelView;
    private View retryView;

    @UiThread
    public PkMatchDialog_ViewBinding(PkMatchDialog target, View source) {
        this.target = target;

        // These lookups throw an exception naming the field when the id is missing or the view has
        // another type, so layout mismatches surface at bind time.
        target.mMatchSiv = Utils.findRequiredViewAsType(source, R.id.siv_match, "field 'mMatchSiv'", SVGAImageView.class);
        target.mEmptyIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyIv'", AppCompatImageView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);

        View view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'mCancelLl' and method 'onClick'");
        target.mCancelLl = Utils.castView(view, R.id.ll_cancel, "field 'mCancelLl'", LinearLayoutCompat.class);
        cancelView = view;
        // The debouncing listener drops a tap that follows another too quickly, so one fast double
        // tap does not fire cancel or retry twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_retry, "field 'mRetryLl' and method 'onClick'");
        target.mRetryLl = Utils.castView(view, R.id.ll_retry, "field 'mRetryLl'", LinearLayoutCompat.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PkMatchDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a second unbind throw instead of touching cleared views.
            this.target = null;

            target.mMatchSiv = null;
            target.mEmptyIv = null;
            target.mAvatarIv = null;
            target.mTipsTv = null;
            target.mCancelLl = null;
            target.mRetryLl = null;

            // Dropping the listeners stops the views from keeping the dialog reachable through
            // their anonymous click listeners.
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.retryView.setOnClickListener(null);
            this.retryView = null;
        }
    }

}
