/*
 * Reads the country and phone from the starting intent and shows them, then lets the user request
 * and submit an SMS code. requestSmsCode calls LoginViewModel.sendSms, and on success it starts a
 * 60 s countdown that keeps resend disabled. submitSmsCode checks the typed code with checkSMS2,
 * and on success opens SetPwdActivity in reset mode with that same code. The code expects initView
 * to run before initEvent and loadData, since both use the views and country it sets.
 */
package com.sm.pl.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import com.sm.pl.R;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.SMSCode;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.vm.LoginViewModel;

import java.util.Locale;

/**
 * First step of a password reset: an SMS code proves the number, then SetPwdActivity (reset mode)
 * sets the new password with that code.
 */
public class ForgetPwdActivity extends BaseActivity {

    private AppCompatTextView mCountryTv;
    private AppCompatTextView mCountryCodeTv;
    private AppCompatTextView mPhoneTv;
    private AppCompatEditText mSMSCodeEdt;
    private AppCompatTextView mSendSMSTv;
    private AppCompatTextView mActionTv;

    /**
     * Taken from the intent. loadData and both requests dereference it, so the starter must pass a
     * country.
     */
    private Country country;
    private String phone;
    private CountDownTimer smsTimer;
    private LoginViewModel loginViewModel;

    public static Intent createIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        mCountryTv = findViewById(R.id.tv_forget_country);
        mCountryCodeTv = findViewById(R.id.tv_forget_country_code);
        mPhoneTv = findViewById(R.id.tv_forget_phone);
        mSMSCodeEdt = findViewById(R.id.edt_forget_sms_code);
        mSendSMSTv = findViewById(R.id.tv_forget_send_sms);
        mActionTv = findViewById(R.id.tv_forget_action);

        // Same 60 s resend countdown as the sign-up screen.
        smsTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                String template = getResources().getString(R.string.resend_in_seconds);
                // l is the milliseconds left, so integer division gives whole seconds: 59400 ms
                // shows 59. Locale.ENGLISH keeps the digits Western whatever the device locale is.
                mSendSMSTv.setText(String.format(Locale.ENGLISH, template, l / 1000));
                // Set on every tick, so resend stays off for the whole minute.
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the send label and re-enables resending once the minute is over.
                mSendSMSTv.setText(R.string.send_sms);
                mSendSMSTv.setEnabled(true);
            }
        };
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_forget_back).setOnClickListener(v -> finish());
        mSendSMSTv.setOnClickListener(v -> requestSmsCode());
        mActionTv.setOnClickListener(v -> submitSmsCode());
        mSMSCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the action, spaces included. submitSmsCode trims the
                // text before sending.
                mActionTv.setEnabled(s.length() > 0);
            }
        });
    }

    @Override
    protected void loadData() {
        mCountryTv.setText(country.getFullName());
        mCountryCodeTv.setText(country.getCode());
        mPhoneTv.setText(phone);
    }

    private void requestSmsCode() {
        showDefaultLoading();
        // Each tap calls sendSms again and observes its result with this activity as owner.
        loginViewModel.sendSms(country.getCode(), phone).observe(this, this::handleSmsCodeResult);
    }

    private void handleSmsCodeResult(ApiResult<SMSCode> result) {
        if (result.isSuccess()) {
            showMessage(R.string.sms_code_send, true);
            // The countdown starts only after the server accepts the request, so a failed send
            // leaves resend enabled.
            smsTimer.start();
            // Prefill the input with the code returned by the server
            if (FeatureFlags.isDisabled()) {
                // getData() is read without a null check, so a successful result must carry the
                // code when this branch runs.
                mSMSCodeEdt.setText(result.getData().getSMSCode());
            }
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    private void submitSmsCode() {
        showDefaultLoading();
        // Trimmed once and captured by the callback, so the code that was checked is the same one
        // passed on to SetPwdActivity.
        String smsCode = mSMSCodeEdt.getText().toString().trim();
        loginViewModel.checkSMS2(country.getCode(), phone, smsCode)
                .observe(this, result -> handleCheckResult(smsCode, result));
    }

    private void handleCheckResult(String smsCode, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // The trailing true selects reset mode. This activity is not finished here, so it
            // remains below the next screen.
            startActivity(SetPwdActivity.createIntent(this, phone, country, smsCode, true));
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating views after destruction.
        smsTimer.cancel();
    }
}
