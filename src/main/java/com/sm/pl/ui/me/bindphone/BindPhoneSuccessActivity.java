/*
 * Result screen shown after a phone is bound or a password is reset, chosen by the is_bind extra
 * that newIntent sets. initView reads the flag, and initEvent binds the views and picks the tip
 * text from it. The back view, the setting view and the system back key all lead to
 * SettingActivity instead of the previous screen.
 */
package com.sm.pl.ui.me.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.setting.activity.SettingActivity;

/**
 * 绑定成功
 */
public class BindPhoneSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_tip)
    AppCompatTextView tvTip;

    private Unbinder unbinder;

    /**
     * True after a bind, false after a password reset; defaults to false when the extra is
     * missing.
     */
    private boolean isBind;

    public static Intent newIntent(Context context, boolean isBind) {
        Intent intent = new Intent(context, BindPhoneSuccessActivity.class);
        intent.putExtra("is_bind", isBind);
        return intent;
    }

    @OnClick({R.id.bp_iv_back, R.id.bs_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bp_iv_back:
            case R.id.bs_setting:
                navigateToSetting();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到设置页面
     */
    private void navigateToSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Back does not return to the password screen; it opens settings, and this activity is not
     * finished.
     */
    @Override
    public void onBackPressed() {
        navigateToSetting();
    }

    @Override
    protected void onDestroy() {
        // Requires initEvent to have run, since unbinder is set there.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_success;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        isBind = getIntent().getBooleanExtra("is_bind", false);
    }

    @Override
    protected void initEvent() {
        unbinder = ButterKnife.bind(this);
        // Reads isBind, so initView must already have filled it.
        if (isBind) {
            tvTip.setText(getString(R.string.bp_success));
        } else {
            tvTip.setText(getString(R.string.reset_login_pwd_success));
        }
    }

    @Override
    protected void loadData() {

    }
}
