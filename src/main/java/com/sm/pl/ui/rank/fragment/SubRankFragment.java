/*
 * Hosts a pager of three rank lists, day, week and month, each a BaseRankFragment given the same
 * country and contribution flag, together with three radio buttons that mirror the selected page.
 * The country and flag come from setCountry, setRankContribution, the arguments read in initData
 * or a RankCountryChangedEvent. They are copied into the tabs only when loadData builds them.
 * Tapping a button moves the pager and swiping the pager rechecks the buttons, so both controls
 * stay on the same index. loadData needs the views bound by initView, and onDestroyView releases
 * that binding.
 */
package com.sm.pl.ui.rank.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.RankCountryChangedEvent;
import com.sm.pl.data.model.RankPeriod;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.rank.adapter.RankSubTabAdapter;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SubRankFragment extends LazyFragment {
    /**
     * Passed to each tab when loadData runs; stays null if no setter, argument or event supplied
     * it.
     */
    private String country;
    private boolean rankContribution;

    @BindView(R.id.day_rank_rb)
    AppCompatRadioButton mDayRankRb;
    @BindView(R.id.week_rank_rb)
    AppCompatRadioButton mWeekRankRb;
    @BindView(R.id.month_rank_rb)
    AppCompatRadioButton mMonthRankRb;
    @BindView(R.id.pager_vpr)
    RtlViewPager mPagerVpr;

    private RankSubTabAdapter subTabAdapter;

    private Unbinder unbinder;

    public static SubRankFragment newInstance() {
        return new SubRankFragment();
    }

    /**
     * Builds the tabs in index order 0 day, 1 week, 2 month, the same indices onTabCheckedChanged
     * and onPageSelected use. Each tab receives the country and flag held at this moment, so later
     * changes to these fields reach only tabs created by a later call.
     */
    private List<Fragment> createTabFragments() {
        BaseRankFragment dayFragment = BaseRankFragment.newDefaultInstance();
        dayFragment.setCountry(country);
        dayFragment.setContribution(rankContribution);
        dayFragment.setPeriod(RankPeriod.DAILY);

        BaseRankFragment weekFragment = BaseRankFragment.newDefaultInstance();
        weekFragment.setCountry(country);
        weekFragment.setContribution(rankContribution);
        weekFragment.setPeriod(RankPeriod.WEEKLY);

        BaseRankFragment monthFragment = BaseRankFragment.newDefaultInstance();
        monthFragment.setCountry(country);
        monthFragment.setContribution(rankContribution);
        monthFragment.setPeriod(RankPeriod.MONTHLY);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(monthFragment);

        return fragments;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when initView never ran, so there is no binding to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRankCountryChanged(RankCountryChangedEvent rankCountryChanged) {
        // Delivered on the main thread in posting order (MAIN_ORDERED); only the stored country
        // changes, which tabs built afterwards pick up.
        country = rankCountryChanged.getCountry();
    }

    @OnCheckedChanged
    void onTabCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking events are ignored, so only the newly checked button moves the pager; each
        // index must match the tab order from createTabFragments.
        switch (button.getId()) {
            // day tab
            case R.id.day_rank_rb:
                if (checked)
                    mPagerVpr.setCurrentItem(0);
                break;
            // month tab
            case R.id.month_rank_rb:
                if (checked)
                    mPagerVpr.setCurrentItem(2);
                break;
            // week tab
            case R.id.week_rank_rb:
                if (checked)
                    mPagerVpr.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_rank;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(SubRankFragment.this, view);
    }

    @Override
    protected void initData(@Nullable Bundle saveInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the fields keep what the setters gave them; with arguments, a missing
        // key yields null or false and overwrites those values.
        if (bundle != null) {
            country = bundle.getString("country");
            rankContribution = bundle.getBoolean("rank_contribution");
        }
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    protected void loadData() {
        subTabAdapter = new RankSubTabAdapter(getChildFragmentManager(), createTabFragments());
        mPagerVpr.setAdapter(subTabAdapter);
        // With three pages no page is more than 2 positions from the current one, so a limit of 3
        // keeps every tab alive and switching does not rebuild a list.
        mPagerVpr.setOffscreenPageLimit(3);
        // Checking a button here also fires onTabCheckedChanged, which asks for the page already
        // selected; the buttons set to false are ignored there.
        mPagerVpr.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mDayRankRb.setChecked(true);
                        mWeekRankRb.setChecked(false);
                        mMonthRankRb.setChecked(false);
                        break;
                    case 1:
                        mDayRankRb.setChecked(false);
                        mWeekRankRb.setChecked(true);
                        mMonthRankRb.setChecked(false);
                        break;
                    case 2:
                        mDayRankRb.setChecked(false);
                        mWeekRankRb.setChecked(false);
                        mMonthRankRb.setChecked(true);
                        break;
                }
            }
        });
    }

    public void setRankContribution(boolean rankContribution) {
        this.rankContribution = rankContribution;
    }
}
