/*
 * Sets NetErrorView.mTipsTv from the inflated layout when ButterKnife.bind runs in the
 * NetErrorView constructor, and nulls it again on unbind.
 */
package com.sm.pl.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class NetErrorView_ViewBinding implements Unbinder {
    private NetErrorView target;

    @UiThread
    public NetErrorView_ViewBinding(NetErrorView target, View source) {
        this.target = target;

        // Throws if the layout lacks that id or holds a view of another type.
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.net_error_tips_tv, "field 'mTipsTv'",
                AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetErrorView target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipsTv = null;
    }
}
