/*
 * Shows a user's following and follower lists as two swipeable tabs. initView reads the starting
 * tab index and the user id from the intent and builds the adapter with both titles. initEvent
 * binds the views, attaches the adapter, links the tab strip to the pager and then selects the
 * starting tab.
 */
package com.sm.pl.ui.me.info.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.info.adapter.ContactTabAdapter;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class ContactActivity extends BaseActivity {

    @BindView(R.id.contact_sl_tab)
    SlidingTabLayout contactSlTab;
    @BindView(R.id.view_pager)
    RtlViewPager viewPager;
    private ContactTabAdapter adapter;
    private String[] tabTitles;
    private int position;
    private long uid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        position = getIntent().getIntExtra("position", 0);
        // Missing extras default to tab 0 and uid 0.
        uid = getIntent().getLongExtra("uid", 0);
        tabTitles = new String[]{getString(R.string.following), getString(R.string.follower)};
        adapter = new ContactTabAdapter(getSupportFragmentManager(), tabTitles, uid);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, 2, so neither page is destroyed while the other is
        // shown.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        // The tab strip reads its tabs from the pager's adapter, so the adapter has to be set
        // first.
        contactSlTab.setViewPager(viewPager);
        // Selected after the strip is linked so the indicator follows the chosen tab.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void loadData() {

    }
}
