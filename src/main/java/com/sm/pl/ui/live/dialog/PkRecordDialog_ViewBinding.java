/*
 * Connects the records dialog to its inflated layout. It assigns the refresh layout and list
 * fields and routes taps on the close icon to onCloseClick. unbind clears those fields and the
 * listener, and a second call throws.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class PkRecordDialog_ViewBinding implements Unbinder {
    private PkRecordDialog target;

    private View closeView;

    @UiThread
    public PkRecordDialog_ViewBinding(final PkRecordDialog target, View source) {
        this.target = target;

        View view;
        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_container, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.live_pk_record_rv, "field 'mRecordRv'", RecyclerView.class);
        // The close icon has no field and is looked up only to attach the tap handler.
        view = Utils.findRequiredView(source, R.id.live_pk_record_close_iv, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkRecordDialog target = this.target;
        // The dialog calls this once, from onDestroyView, so this check only fails if unbind is
        // called twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshSl = null;
        target.mRecordRv = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
