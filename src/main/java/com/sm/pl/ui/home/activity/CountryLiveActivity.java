/*
 * Shows one swipeable tab per country from the launching intent, each tab hosting a
 * CountryLiveFragment for that country's code. newIntent packs the country list and the starting
 * index. initView unpacks them into matching title and fragment lists and builds the adapter.
 * initEvent then binds the views and wires the pager and tab strip, so it relies on initView
 * having already run.
 */
package com.sm.pl.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.data.model.LiveCountry;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.home.adapter.HomeTabAdapter;
import com.sm.pl.ui.home.fragment.BaseLiveFragment;
import com.sm.pl.ui.home.fragment.CountryLiveFragment;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class CountryLiveActivity extends BaseActivity {

    /**
     * Pairs with initView: the keys "live_country" and "position" must match the ones read there.
     */
    public static Intent newIntent(Context context, ArrayList<LiveCountry> countries, int position) {
        Intent intent = new Intent(context, CountryLiveActivity.class);
        intent.putParcelableArrayListExtra("live_country", countries);
        intent.putExtra("position", position);
        return intent;
    }

    @BindView(R.id.sl_El)
    SlidingTabLayout mTabSl;
    @BindView(R.id.vr_El)
    RtlViewPager mPagerVpr;

    private HomeTabAdapter tabAdapter;
    private int currentPosition;

    @OnClick(R.id.iv_El_back)
    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_country_live;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Precondition: the launch went through newIntent, so the list is present; its size sizes
        // both the title array and the fragment list below.
        List<LiveCountry> countries = intent.getParcelableArrayListExtra("live_country");
        currentPosition = intent.getIntExtra("position", 0);

        List<BaseLiveFragment> fragmentList = new ArrayList<>();
        String[] titles = new String[countries.size()];
        // Titles and fragments share index i, so tab i shows country i's name over that country's
        // fragment.
        for (int i = 0; i < countries.size(); i++) {
            LiveCountry country = countries.get(i);
            titles[i] = country.getName();
            CountryLiveFragment fragment = CountryLiveFragment.newInstance(country.getCode());
            fragmentList.add(fragment);
        }

        tabAdapter = new HomeTabAdapter(getSupportFragmentManager(), titles, fragmentList);
    }

    @Override
    protected void initEvent() {
        // Views are bound here, not in initView, so mTabSl and mPagerVpr can only be used from
        // this point on.
        ButterKnife.bind(this);
        mPagerVpr.setAdapter(tabAdapter);
        // The limit equals the tab count, so every country fragment stays alive once created
        // instead of being rebuilt when it is swiped away.
        mPagerVpr.setOffscreenPageLimit(tabAdapter.getCount());
        mTabSl.setViewPager(mPagerVpr);
        // Starts on the index chosen by the caller, or on tab 0 when no position was passed.
        mTabSl.setCurrentTab(currentPosition, false);
    }

    @Override
    protected void loadData() {
    }
}
