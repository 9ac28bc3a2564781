/*
 * Connects LanguageActivity's Done text, language list and back button from the inflated layout,
 * and disconnects them in unbind. Done is both a bound field and a click target, so one lookup
 * serves both. Done and back both call onClick, which tells them apart by view id. Clicks go
 * through a listener that ignores rapid repeats, and a second unbind throws.
 */
package com.sm.pl.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    private View backView;
    /**
     * Held separately so unbind can clear its click listener after the target's field is nulled.
     */
    private View doneView;

    @UiThread
    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneTv' and method 'onClick'");
        // castView checks that the found view is an AppCompatTextView and fails with the field
        // name otherwise.
        target.mDoneTv = Utils.castView(view, R.id.tv_done, "field 'mDoneTv'", AppCompatTextView.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLanguageRv = Utils.findRequiredViewAsType(source, R.id.rv_languages, "field 'mLanguageRv'", RecyclerView.class);
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDoneTv = null;
        target.mLanguageRv = null;

        doneView.setOnClickListener(null);
        doneView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
