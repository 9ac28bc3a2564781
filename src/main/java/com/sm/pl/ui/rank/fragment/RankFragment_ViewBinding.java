/*
 * Looks up the tab strip, pager, country text and status-bar view for RankFragment. It also
 * attaches debounced click listeners to country_tv and back_iv, and both listeners call
 * RankFragment.onClick. unbind nulls the fields, detaches both listeners and throws if it is
 * called twice.
 */
package com.sm.pl.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class RankFragment_ViewBinding implements Unbinder {
    private RankFragment target;
    /**
     * Kept so that unbind can remove the click listeners that were attached in the constructor.
     */
    private View view0;
    private View view1;

    @UiThread
    public RankFragment_ViewBinding(final RankFragment target, View source) {
        this.target = target;

        target.mTabSl = Utils.findRequiredViewAsType(source, R.id.tab_sl, "field 'mTabSl'", SlidingTabLayout.class);
        target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.pager_vpr, "field 'mPagerVpr'", RtlViewPager.class);

        view0 = Utils.findRequiredView(source, R.id.country_tv, "field 'mCountryTv' and method 'onClick'");
        target.mCountryTv = Utils.castView(view0, R.id.country_tv, "field 'mCountryTv'", AppCompatTextView.class);
        // Debouncing drops repeated taps that arrive before the previous click has been reset.
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mStatusBarView = Utils.findRequiredView(source, R.id.top_bar_include, "field 'mStatusBarView'");

        view1 = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, a second unbind throws before the listener views are touched.
        this.target = null;
        
        target.mTabSl = null;
        target.mPagerVpr = null;
        target.mCountryTv = null;
        target.mStatusBarView = null;

        // Removing the listeners drops their references to the fragment.
        view0.setOnClickListener(null);
        view0 = null;
        view1.setOnClickListener(null);
        view1 = null;
    }
}
