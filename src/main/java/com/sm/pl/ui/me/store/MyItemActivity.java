/*
 * Hosts MyCarFragment on a screen whose back button finishes it. initEvent binds the click handler
 * and adds the fragment only when the container is empty.
 */
package com.sm.pl.ui.me.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseActivity;

public class MyItemActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MyItemActivity.class);
    }

    /**
     * The generated binding attaches this to the my_item_back view and debounces repeated taps.
     */
    @OnClick
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_item;
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {

    }

    @Override
    protected void initEvent() {
        // Binding comes before the fragment check, so the back button gets its listener even when
        // the method returns early.
        ButterKnife.bind(this);
        FragmentManager fManager = getSupportFragmentManager();
        // A fragment restored into the container is kept instead of adding a second one.
        if (fManager.findFragmentById(R.id.my_item_container) != null) {
            return;
        }
        FragmentTransaction transaction = fManager.beginTransaction();
        // commit runs asynchronously, so the fragment is attached after initEvent returns, not
        // during it.
        transaction.add(R.id.my_item_container, MyCarFragment.newInstance());
        transaction.commit();
    }

    @Override
    protected void loadData() {

    }
}
