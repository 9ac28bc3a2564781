/*
 * Shows the fragment_super_mango_box layout as a BaseFragment and binds its views with Butter
 * Knife; initData and initEvent do nothing. The Unbinder from initView is released in
 * onDestroyView.
 */
package com.sm.pl.ui.live.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseFragment;

public class SuperMangoBoxFragment extends BaseFragment {

    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_super_mango_box;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding when initView never stored an Unbinder.
        if (unbinder != null) unbinder.unbind();

    }
}
