/*
 * Shows the phone number already bound, with its country code, and offers options from there.
 * newIntent passes the country and phone, initView reads them, and initEvent binds the views and
 * writes out the number. The reset-password option opens ChangePwdSmsActivity with the same
 * country and phone extras, and back finishes the screen.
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
import com.sm.pl.data.model.Country;
import com.sm.pl.ui.base.BaseActivity;

/**
 * 已绑定手机页面
 */
public class BoundActivity extends BaseActivity {

    @BindView(R.id.tv_phone_number)
    AppCompatTextView tvPhoneNumber;

    private Unbinder unbinder;

    private Country country;

    private String phone;

    /**
     * Keys must match those read in initView; country is read back as a Parcelable.
     */
    public static Intent newIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, BoundActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country", country);
        return intent;
    }

    @OnClick({R.id.bp_iv_back, R.id.bp_option_reset_pwd, R.id.bp_option_replace_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bp_iv_back:
                finish();
                break;
            case R.id.bp_option_reset_pwd:
                // Forwards the same country and phone extras under the same keys, and keeps this
                // screen on the back stack.
                startActivity(new Intent(this, ChangePwdSmsActivity.class).putExtra("country", country).putExtra("phone", phone));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Relies on initEvent having run, since unbinder is only assigned there.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        country = getIntent().getParcelableExtra("country");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initEvent() {
        unbinder = ButterKnife.bind(this);
        // Example: code 1 and phone 5550100 display as "+1  5550100", with two spaces between
        // them; country must be non-null here.
        tvPhoneNumber.setText("+" + country.getCode() + "  " + phone);
    }

    @Override
    protected void loadData() {

    }
}
