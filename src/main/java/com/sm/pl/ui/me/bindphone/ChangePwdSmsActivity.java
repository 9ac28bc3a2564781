/*
 * Verifies an SMS code for the phone number passed in the launching intent, then moves on to
 * setting a new password. The intent's "country" and "phone" extras feed both LoginViewModel
 * requests. The send button asks for a code and starts a 60-second lockout timer. The action
 * button submits the typed code and, on success, opens BindPhoneSetPwdActivity with the same
 * country, phone and code. Views are bound in initEvent, and onDestroy cancels the timer before
 * unbinding.
 */
package com.sm.pl.ui.me.bindphone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.SMSCode;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.vm.LoginViewModel;

import java.util.Locale;

public class ChangePwdSmsActivity extends BaseActivity {

    private Country country;
    private String phone;
    /**
     * Locks the send button for 60 s after each successful send; it is created in initView but
     * started only from onSendSmsResult, once views are bound.
     */
    private CountDownTimer countDownTimer;
    private LoginViewModel viewModel;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd_sms;
    }

    @BindView(R.id.tv_phone_number)
    AppCompatTextView tvPhoneNumber;
    @BindView(R.id.edt_sms_code)
    AppCompatEditText edtSmsCode;
    @BindView(R.id.tv_send_sms)
    AppCompatTextView tvSendSms;
    @BindView(R.id.tv_action)
    AppCompatTextView tvAction;
    private Unbinder unbinder;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        country = getIntent().getParcelableExtra("country");
        phone = getIntent().getStringExtra("phone");
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Ticks once a second for a minute; its callbacks write to tvSendSms, which is non-null
        // only after ButterKnife.bind runs in initEvent.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String format = getResources().getString(R.string.resend_in_seconds);
                // Integer division truncates, so 59 400 ms left shows 59; Locale.ENGLISH keeps the
                // digits Western whatever the device language.
                tvSendSms.setText(String.format(Locale.ENGLISH, format, millisUntilFinished / 1000));
                tvSendSms.setEnabled(false);
            }


            @Override
            public void onFinish() {
                tvSendSms.setText(R.string.send_sms);
                // Re-enables the send button after the full minute so a new code can be requested.
                tvSendSms.setEnabled(true);
            }
        };
    }

    @Override
    protected void initEvent() {
        // Binding here fills the view fields that every later step reads, including the timer
        // callbacks.
        unbinder = ButterKnife.bind(this);
        // Shows the country code and number separated by a tab; a missing "country" extra leaves
        // country null and this call throws.
        tvPhoneNumber.setText(country.getCode() + "\t" + phone);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_action, R.id.tv_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:
                verifySmsCode();
                break;
            case R.id.tv_send_sms:
                requestSmsCode();
                break;
        }
    }

    @OnTextChanged(R.id.edt_sms_code)
    public void afterTextChangePhone(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            tvAction.setEnabled(false);
        } else {
            tvAction.setEnabled(true);
        }
    }

    private void verifySmsCode() {
        showDefaultLoading();
        // Sends the trimmed code with the same country code and phone used for sending; the result
        // is observed on this activity's lifecycle.
        viewModel.checkSMS2(country.getCode(), phone, edtSmsCode.getText().toString().trim()).observe(ChangePwdSmsActivity.this, this::onVerifyResult);
    }

    /**
     * 验证结果
     */
    private void onVerifyResult(ApiResult result) {
        // On success the loading indicator is dismissed here, and the country, phone and trimmed
        // code are forwarded to the password screen.
        if (result.isSuccess()) {
            dismissLoading();
            startActivity(BindPhoneSetPwdActivity.newIntent(this, country, phone, edtSmsCode.getText().toString().trim(), 2));
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    private void requestSmsCode() {
        showDefaultLoading();
        viewModel.sendSms(country.getCode(), phone).observe(ChangePwdSmsActivity.this, ChangePwdSmsActivity.this::onSendSmsResult);

    }

    private void onSendSmsResult(ApiResult result) {
        if (result.isSuccess()) {
            showMessage(R.string.sms_code_send, true);
            // Restarting the timer after every successful send enforces a full 60 s wait before
            // the next request.
            countDownTimer.start();
            // When the flag reports disabled, the code in the response's SMSCode data is copied
            // into the input, which in turn enables the action button through the text listener.
            if (FeatureFlags.isDisabled()) {
                String smsCode = ((SMSCode) result.getData()).getSMSCode();
                edtSmsCode.setText(String.valueOf(smsCode));
            }
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before unbind so no pending tick writes to a view field that unbind is about
        // to null.
        countDownTimer.cancel();
        unbinder.unbind();
        super.onDestroy();
    }
}
