/*
 * Connects a HomeFragment to its inflated layout. The constructor finds the game icon, tab strip,
 * pager and status bar by id and stores them on the fragment, and it routes taps on the game icon,
 * menu and search views to the fragment's onClick. unbind, called from onDestroyView, clears those
 * fields and detaches the three listeners. Calling unbind twice throws IllegalStateException.
 */
package com.sm.pl.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View gameIconView;
    private View menuView;
    private View searchView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // The game icon is both a bound field and a click target, so one lookup serves both.
        // castView then checks that the view is an SVGAImageView before it is stored.
        view = Utils.findRequiredView(source, R.id.game_icon, "field 'mGameIv' and method 'onClick'");
        target.mGameIv = Utils.castView(view, R.id.game_icon, "field 'mGameIv'", SVGAImageView.class);
        // Kept, like the menu and search views, only so that unbind can remove the listener.
        gameIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTabSl = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabSl'", SlidingTabLayout.class);
        target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mPagerVpr'", RtlViewPager.class);
        target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBarView'");
        view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;
        target.mGameIv = null;
        target.mTabSl = null;
        target.mPagerVpr = null;
        target.mStatusBarView = null;
        // Removing the listeners stops the debounced click handlers from calling onClick on a
        // fragment whose views are gone.
        gameIconView.setOnClickListener(null);
        gameIconView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
