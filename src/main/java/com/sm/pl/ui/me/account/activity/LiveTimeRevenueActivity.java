/*
 * Shows two pages, live time and live revenue, in a swipeable pager with a tab strip, plus a
 * header figure for the page in view. Each page's fragment reports its loaded value through a
 * callback. The activity caches that value and writes it to the header only while the matching
 * page is current. Swiping calls showPage, which swaps the visible header views and redraws them
 * from the cache. initView must run before initEvent, because initEvent binds the views and gives
 * the pager the adapter built in initView.
 */
package com.sm.pl.ui.me.account.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.data.model.LiveIncome;
import com.sm.pl.data.model.LiveTime;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.account.adapter.LiveTimeRevenueTabAdapter;
import com.sm.pl.ui.me.account.fragment.LiveRevenueFragment;
import com.sm.pl.ui.me.account.fragment.LiveTimeFragment;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class LiveTimeRevenueActivity extends BaseActivity {
    private Unbinder unbinder;
    @BindView(R.id.sl_tab)
    SlidingTabLayout slTab;
    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.time_unit_tv)
    AppCompatTextView timeUnitTv;
    @BindView(R.id.revenue_tv)
    AppCompatTextView revenueTv;
    @BindView(R.id.revenue_img)
    AppCompatImageView revenueImg;
    /**
     * These fields cache the values from the fragments' callbacks. timeUnit stays null until the
     * first time report, and updateTimeView uses that to skip drawing an empty header.
     */
    private long time;
    private String timeUnit;
    private long income;

    @BindView(R.id.view_pager)
    RtlViewPager viewPager;

    private String[] tabTitles;
    private LiveTimeRevenueTabAdapter tabAdapter;

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.nav_back_iv})
    public void onViewClicked() {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_time_revenue;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The order of the titles fixes the page order: index 0 is time and 1 is revenue, which
        // showPage and both update methods rely on.
        tabTitles = new String[]{getString(R.string.live_time), getString(R.string.live_revenue)};
        // Both callbacks are field initializers, so they already exist when they are passed here.
        tabAdapter = new LiveTimeRevenueTabAdapter(getSupportFragmentManager(), tabTitles, incomeListener, timeListener);
    }

    @Override
    protected void initEvent() {
        unbinder = ButterKnife.bind(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/sspb.otf");
        timeTv.setTypeface(typeface);
        revenueTv.setTypeface(typeface);
        viewPager.setAdapter(tabAdapter);
        // A limit equal to the page count, 2, keeps both fragments alive, so each can report its
        // value while the other page is shown.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the page at the left edge. Halfway from page 0 to 1
                // it is still 0, so the time header stays until the swipe settles with position 1.
                showPage(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slTab.setViewPager(viewPager);
    }

    LiveTimeFragment.LiveTimeCallback timeListener = new LiveTimeFragment.LiveTimeCallback() {
        @Override
        public void onTimeLoaded(LiveTime l) {
            // A null report is ignored, leaving the previously cached time on screen.
            if (null != l) {
                LiveTimeRevenueActivity.this.time = l.getTime();
                LiveTimeRevenueActivity.this.timeUnit = l.getmTimeUnit();
                updateTimeView();
            }
        }
    };

    LiveRevenueFragment.LiveRevenueCallback incomeListener = new LiveRevenueFragment.LiveRevenueCallback() {
        @Override
        public void onIncomeLoaded(LiveIncome i) {
            LiveTimeRevenueActivity.this.income = i.getIncome();
            updateRevenueView();
        }
    };


    private void showPage(int index) {
        // Any index other than 0 is treated as the revenue page.
        if (index == 0) {
            timeTv.setVisibility(View.VISIBLE);
            timeUnitTv.setVisibility(View.VISIBLE);
            revenueImg.setVisibility(View.GONE);
            revenueTv.setVisibility(View.GONE);
            updateTimeView();
        } else {
            timeTv.setVisibility(View.GONE);
            timeUnitTv.setVisibility(View.GONE);
            revenueImg.setVisibility(View.VISIBLE);
            revenueTv.setVisibility(View.VISIBLE);
            updateRevenueView();
        }
    }

    private void updateRevenueView() {
        // Writes only while the revenue page is current; otherwise the value waits in income until
        // showPage(1) redraws it. A long such as 1500 becomes the text "1500".
        if (viewPager.getCurrentItem() == 1) {
            revenueTv.setText(income + "");
        }
    }

    private void updateTimeView() {
        // Writes only on the time page, and only after a unit has arrived.
        if (viewPager.getCurrentItem() == 0 && null != timeUnit) {
            timeTv.setText(time + "");
            timeUnitTv.setText(timeUnit);
        }
    }

    /**
     * Does nothing; header values arrive only through the two callbacks.
     */
    @Override
    protected void loadData() {

    }
}
