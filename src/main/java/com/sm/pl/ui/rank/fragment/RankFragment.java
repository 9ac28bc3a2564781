/*
 * Shows the rank screen as a two-tab pager: gifts received first, gifts sent second. Each tab is a
 * SubRankFragment for the same single country. The starting tab comes from the arguments in
 * initData. loadData builds the pages, the adapter and the tab strip. onClick handles the back
 * button by finishing the host activity.
 */
package com.sm.pl.ui.rank.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.rank.adapter.RankTabAdapter;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

import java.util.ArrayList;

public class RankFragment extends LazyFragment {

    private static final String PARAM_TAB_INDEX = "tab_index";
    private int tabIndex;

    /**
     * Always sets arguments, which initData relies on.
     */
    public static RankFragment newInstance(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TAB_INDEX, tabIndex);

        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @BindView(R.id.tab_sl)
    SlidingTabLayout mTabSl;

    @BindView(R.id.pager_vpr)
    RtlViewPager mPagerVpr;

    @BindView(R.id.country_tv)
    AppCompatTextView mCountryTv;

    @BindView(R.id.top_bar_include)
    View mStatusBarView;

    private Unbinder unbinder;
    private String[] countries;
    private ArrayList<SubRankFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank2;
    }

    @Override
    protected void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        StatusBarUtils.fitStatusBar(getContext(), mStatusBarView);
    }

    /**
     * The binder routes taps on both country_tv and back_iv here. Only back_iv has an action; taps
     * on any other id do nothing.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Needs arguments to be present, as newInstance sets them. A missing key falls back to tab
        // 0.
        tabIndex = getArguments().getInt(PARAM_TAB_INDEX, 0);
    }

    @Override
    protected void loadData() {
        String[] tabTexts = new String[]{
                getString(R.string.str_rank_receive),
                getString(R.string.str_rank_send)
        };

        // Only one country is listed, and both pages get countries[0].
        countries = new String[]{"Indonesia"};
        SubRankFragment fragment1 = SubRankFragment.newInstance();
        SubRankFragment fragment2 = SubRankFragment.newInstance();
        fragment1.setCountry(countries[0]);
        // false gives the received ranking and true the sent ranking, matching the order of
        // tabTexts.
        fragment1.setRankContribution(false);
        fragment2.setCountry(countries[0]);
        fragment2.setRankContribution(true);

        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);

        RankTabAdapter adapter = new RankTabAdapter(getChildFragmentManager(), tabTexts, fragments);
        mPagerVpr.setAdapter(adapter);

        // A limit of 2 covers both pages, so neither page is destroyed when the user switches
        // tabs.
        mPagerVpr.setOffscreenPageLimit(2);
        mTabSl.setViewPager(mPagerVpr);
        // 0 selects the received tab and 1 the sent tab.
        mTabSl.setCurrentTab(tabIndex);
    }

}
