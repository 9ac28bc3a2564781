/*
 * Links CountryLiveActivity's tab strip, pager and back button to views under the given layout
 * root, and undoes that link in unbind.
 */
package com.sm.pl.ui.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class CountryLiveActivity_ViewBinding implements Unbinder {

    private CountryLiveActivity target;
    private View backView;

    @UiThread
    public CountryLiveActivity_ViewBinding(final CountryLiveActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the layout or the view has another
        // type, so a mismatch between layout and fields fails at bind time.
        target.mTabSl = Utils.findRequiredViewAsType(source, R.id.sl_El, "field 'mTabSl'", SlidingTabLayout.class);
        target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.vr_El, "field 'mPagerVpr'", RtlViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_El_back, "method 'onBackClick'");
        backView = view;
        // The debouncing listener drops a rapid repeat tap, so a quick double tap calls
        // onBackClick only once.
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
        CountryLiveActivity target = this.target;
        // unbind may run only once: the first call nulls target, so a second call reaches this
        // throw.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTabSl = null;
        target.mPagerVpr = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
