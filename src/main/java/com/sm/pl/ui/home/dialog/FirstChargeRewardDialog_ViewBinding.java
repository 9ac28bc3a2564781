/*
 * Binder for FirstChargeRewardDialog. It finds the reward text view and the OK view, and routes OK
 * clicks through a debouncing listener to onOkClick. Unbind nulls the field and detaches the
 * listener, and throws if called twice.
 */
package com.sm.pl.ui.home.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class FirstChargeRewardDialog_ViewBinding implements Unbinder {
    private FirstChargeRewardDialog target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View okView;

    @UiThread
    public FirstChargeRewardDialog_ViewBinding(FirstChargeRewardDialog target, View source) {
        this.target = target;

        target.mRewardTv = Utils.findRequiredViewAsType(source, R.id.reward_tv, "field 'mRewardTv'", AppCompatTextView.class);
        View view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onOkClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstChargeRewardDialog target = this.target;
        // Guards against a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRewardTv = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
