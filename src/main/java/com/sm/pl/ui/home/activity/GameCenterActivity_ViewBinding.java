/*
 * Connects GameCenterActivity's refresh layout, grid and back button to the inflated views, and
 * releases them in unbind.
 */
package com.sm.pl.ui.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class GameCenterActivity_ViewBinding implements Unbinder {

    private GameCenterActivity target;
    private View backView;

    @UiThread
    public GameCenterActivity_ViewBinding(final GameCenterActivity target, View source) {
        this.target = target;

        View view;
        // Lookups throw when an id is absent or has another type, so mismatches between layout and
        // fields show up at bind time.
        target.mRefreshSrl = Utils.findRequiredViewAsType(source, R.id.srl_Game_page, "field 'mRefreshSrl'", SwipeRefreshLayout.class);
        target.mGameRv = Utils.findRequiredViewAsType(source, R.id.rv_Game_page, "field 'mGameRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_Game_back, "method 'onBackClick'");
        backView = view;
        // Debouncing suppresses a quick second tap, so onBackClick runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameCenterActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first means a repeated unbind hits the check above and throws instead of
        // touching released views.
        this.target = null;

        target.mRefreshSrl = null;
        target.mGameRv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
