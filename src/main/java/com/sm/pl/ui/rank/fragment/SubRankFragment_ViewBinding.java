/*
 * Connects the views of SubRankFragment's layout to its fields and forwards check changes of the
 * three rank radio buttons to its onTabCheckedChanged. ButterKnife.bind in the fragment's initView
 * creates this object and returns it as the fragment's Unbinder. The constructor runs on the UI
 * thread once the layout is inflated, and unbind undoes each field assignment and listener it
 * made.
 */
package com.sm.pl.ui.rank.fragment;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class SubRankFragment_ViewBinding implements Unbinder {
    private SubRankFragment target;

    /**
     * Kept so unbind can remove the listeners after the fragment's own fields are cleared.
     */
    private View dayRankView;
    private View weekRankView;
    private View monthRankView;

    @UiThread
    public SubRankFragment_ViewBinding(SubRankFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field when the layout has no view with this id
        // or the view has another type.
        target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.pager_vpr, "field 'mPagerVpr'", RtlViewPager.class);
        View dayView = Utils.findRequiredView(source, R.id.day_rank_rb, "field 'mDayRankRb' and method 'onTabCheckedChanged'");
        target.mDayRankRb = Utils.castView(dayView, R.id.day_rank_rb, "field 'mDayRankRb'", AppCompatRadioButton.class);
        this.dayRankView = dayView;
        ((CompoundButton) dayView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onTabCheckedChanged(button, isChecked);
            }
        });
        View weekView = Utils.findRequiredView(source, R.id.week_rank_rb, "field 'mWeekRankRb' and method 'onTabCheckedChanged'");
        target.mWeekRankRb = Utils.castView(weekView, R.id.week_rank_rb, "field 'mWeekRankRb'", AppCompatRadioButton.class);
        this.weekRankView = weekView;
        ((CompoundButton) weekView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onTabCheckedChanged(button, isChecked);
            }
        });
        View monthView = Utils.findRequiredView(source, R.id.month_rank_rb, "field 'mMonthRankRb' and method 'onTabCheckedChanged'");
        target.mMonthRankRb = Utils.castView(monthView, R.id.month_rank_rb, "field 'mMonthRankRb'", AppCompatRadioButton.class);
        this.monthRankView = monthView;
        ((CompoundButton) monthView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onTabCheckedChanged(button, isChecked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubRankFragment target = this.target;
        // A second unbind, after target was cleared, throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields stay null from here until the next bind.
        target.mPagerVpr = null;
        target.mDayRankRb = null;
        target.mWeekRankRb = null;
        target.mMonthRankRb = null;

        ((CompoundButton) dayRankView).setOnCheckedChangeListener(null);
        dayRankView = null;
        ((CompoundButton) weekRankView).setOnCheckedChangeListener(null);
        weekRankView = null;
        ((CompoundButton) monthRankView).setOnCheckedChangeListener(null);
        monthRankView = null;

    }
}
