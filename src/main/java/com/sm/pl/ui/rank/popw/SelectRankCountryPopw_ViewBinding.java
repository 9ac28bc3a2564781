/*
 * Wires two views of the popup's content, found by id, to SelectRankCountryPopw.onClick, and
 * removes those listeners again in unbind.
 */
package com.sm.pl.ui.rank.popw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SelectRankCountryPopw_ViewBinding implements Unbinder {

    private SelectRankCountryPopw target;
    private View firstClickView;
    private View secondClickView;

    @UiThread
    public SelectRankCountryPopw_ViewBinding(final SelectRankCountryPopw popw, View view) {
        this.target = popw;
        this.firstClickView = Utils.findRequiredView(view, R.id.rank_country_all_tv, "method 'onClick'");
        // ButterKnife's debouncing listener ignores further clicks on bound views until the one in
        // progress has been handled, so a rapid double tap calls onClick once.
        this.firstClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                popw.onClick(view);
            }
        });
        // Both views call the same handler, which must tell them apart by the view it receives.
        this.secondClickView = Utils.findRequiredView(view, R.id.rank_country_mine_tv, "method 'onClick'");
        this.secondClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                popw.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Detaching stops later taps on these views from calling the popup.
        this.firstClickView.setOnClickListener(null);
        this.firstClickView = null;
        this.secondClickView.setOnClickListener(null);
        this.secondClickView = null;
    }
}
