/*
 * Looks up the swipe layout and the recycler view by id in the root view and assigns them to the
 * fragment's fields. unbind clears both fields and refuses a second call.
 */
package com.sm.pl.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BaseRankFragment_ViewBinding implements Unbinder {
    private BaseRankFragment target;

    @UiThread
    public BaseRankFragment_ViewBinding(BaseRankFragment target, View source) {
        this.target = target;

        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.refresh_sl, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv, "field 'mRankRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRankFragment target = this.target;
        // Clearing target first makes any later unbind throw instead of touching the fragment
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mRefreshSl = null;
        target.mRankRv = null;
    }
}
