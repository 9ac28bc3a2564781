/*
 * Hosts a single RankFragment that opens on the tab index from the launching intent, and adds
 * extra status bar styling on top of the base activity's.
 */
package com.sm.pl.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.rank.fragment.RankFragment;
import com.sm.pl.util.StatusBarUtils;

public class RankActivity extends BaseActivity {

    public static Intent newIntent(Context context, int index) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("tab_index", index);
        return intent;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after the base styling, so StatusBarUtils has the final say.
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_rank;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        int tabIndex = intent.getIntExtra("tab_index", 0);
        // After the activity is recreated, the fragment manager restores the tagged fragment, so
        // adding it again would stack a second copy.
        if (getSupportFragmentManager().findFragmentByTag("rankFragment") != null) {
            return;
        }
        RankFragment fragment = RankFragment.newInstance(tabIndex);
        // commitAllowingStateLoss lets the add go through even when it is called after state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_Ra, fragment, "rankFragment").commitAllowingStateLoss();
    }

    @Override
    protected void loadData() {
    }
}
