/*
 * Hosts StoreItemFragment, created with argument 0, under a back button that finishes the screen.
 * initEvent binds the click handler and adds the fragment only when the container is empty.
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

public class StoreActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, StoreActivity.class);
    }

    /**
     * Package-private access is enough because the generated binding in the same package calls it.
     */
    @OnClick
    void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {

    }

    @Override
    protected void initEvent() {
        // Binding happens before the early return, so the back click is wired whether or not a
        // restored fragment exists.
        ButterKnife.bind(this);
        FragmentManager fManager = getSupportFragmentManager();
        // A fragment restored into the container is kept instead of adding a second one.
        if (fManager.findFragmentById(R.id.store_container) != null) {
            return;
        }
        FragmentTransaction transaction = fManager.beginTransaction();
        // commit runs asynchronously, so the fragment attaches after initEvent returns.
        transaction.add(R.id.store_container, StoreItemFragment.newInstance(0));
        transaction.commit();
    }

    @Override
    protected void loadData() {

    }
}
