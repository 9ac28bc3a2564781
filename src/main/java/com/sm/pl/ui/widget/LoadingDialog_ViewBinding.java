/*
 * Fills the four LoadingDialog view fields from an inflated layout and clears them again.
 * ButterKnife.bind calls the constructor from LoadingDialog.onCreateDialog, and
 * LoadingDialog.onDestroyView calls unbind through the returned Unbinder.
 */
package com.sm.pl.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class LoadingDialog_ViewBinding implements Unbinder {
    private LoadingDialog target;

    @UiThread
    public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or holds a
        // view of another type.
        target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.loading_pbr, "field 'mLoadingPbr'",
                ProgressBar.class);
        target.mSucceedIv = Utils.findRequiredViewAsType(source, R.id.succeed_iv, "field 'mSucceedIv'",
                ImageView.class);
        target.mFailedIv = Utils.findRequiredViewAsType(source, R.id.failed_iv, "field 'mFailedIv'",
                ImageView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is cleared first, a second unbind throws instead of nulling the fields
        // twice.
        this.target = null;

        target.mLoadingPbr = null;
        target.mSucceedIv = null;
        target.mFailedIv = null;
        target.mTipsTv = null;
    }
}
