/*
 * Runs the second step of phone sign-up: it shows the passed phone and country, requests an SMS
 * code and checks the typed code before opening SetPwdActivity in sign-up mode. A successful send
 * starts a 60-second countdown that disables and relabels the send button each second until it
 * re-enables. Each request goes through LoginViewModel and returns a LiveData observed per call.
 * The view model's login state, observed from initView, drives navigation to the main screen or to
 * profile completion. onActivityResult is passed on to the view model, and onDestroy cancels the
 * timer.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.LoginEvent;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.SMSCode;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.vm.LoginViewModel;

import java.util.Locale;

public class SignUpActivity extends BaseActivity {

    @BindView(R.id.tv_country_code)
    AppCompatTextView mCountryCodeTv;

    @BindView(R.id.tv_phone)
    AppCompatTextView mPhoneTv;

    @BindView(R.id.tv_country)
    AppCompatTextView mCountryTv;

    @BindView(R.id.edt_sms_code)
    AppCompatEditText mSMSCodeEdt;

    @BindView(R.id.tv_send_sms_code)
    AppCompatTextView mSendSMSTv;

    @BindView(R.id.tv_sign_up_action)
    AppCompatTextView mActionTv;

    private Country country;
    /**
     * Created in initView, started only after a successful send, and cancelled in onDestroy.
     */
    private CountDownTimer smsTimer;
    private String phone;
    private LoginViewModel loginViewModel;

    public static Intent createIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        // Runs 60 000 ms in total, with a tick every 1 000 ms.
        smsTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                String userTemplate = getResources().getString(R.string.resend_in_seconds);
                // Remaining milliseconds become whole seconds by integer division, e.g. 42 500
                // shows 42; Locale.ENGLISH keeps the digits Latin on any device locale.
                mSendSMSTv.setText(String.format(Locale.ENGLISH, userTemplate, l / 1000));
                // The button is disabled again on every tick, so it stays off for the whole
                // countdown.
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the original label and lets the user request another code.
                mSendSMSTv.setText(R.string.send_sms);
                mSendSMSTv.setEnabled(true);
            }
        };
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Observed from the start, so login events from the view model reach handleLoginEvent
        // while this activity is active.
        loginViewModel.getLoginState().observe(this, this::handleLoginEvent);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        mSMSCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty raw text enables the action; spaces count here but are trimmed
                // away on submit.
                mActionTv.setEnabled(mSMSCodeEdt.length() > 0);
            }
        });
    }

    @Override
    protected void loadData() {
        // Reads views that are set only by the bind in initEvent, so it needs that bind to have
        // run first.
        mPhoneTv.setText(phone);
        mCountryTv.setText(country.getFullName());
        mCountryCodeTv.setText(country.getCode());
    }

    private void requestSmsCode() {
        showDefaultLoading();
        loginViewModel.sendSms(country.getCode(), phone).observe(this, this::handleSmsCodeResult);
    }

    private void submitSmsCode() {
        showDefaultLoading();
        // The lambda captures this trimmed code, so the same value that the server checked is the
        // one forwarded to SetPwdActivity.
        String smsCode = mSMSCodeEdt.getText().toString().trim();
        loginViewModel.checkSMS2(country.getCode(), phone, smsCode)
                .observe(this, result -> handleRegisterResult(smsCode, result));
    }

    private void handleRegisterResult(final String smsCode, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // Passing false selects SetPwdActivity's sign-up mode, which later hands the password
            // to FillProfileActivity.
            startActivity(SetPwdActivity.createIntent(this, phone, country, smsCode, false));
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    private void handleSmsCodeResult(ApiResult result) {
        if (result.isSuccess()) {
            showMessage(R.string.sms_code_send, true);
            // The countdown starts only after a successful send, so a failed request leaves the
            // send button usable.
            smsTimer.start();
            // Prefill the input with the code returned by the server
            if (FeatureFlags.isDisabled()) {
                SMSCode smsCode = (SMSCode) result.getData();
                String smsCodeString = smsCode.getSMSCode();
                mSMSCodeEdt.setText(String.valueOf(smsCodeString));
            }
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    @OnClick({R.id.iv_sign_up_back, R.id.tv_send_sms_code, R.id.tv_sign_up_action})
    void onClick(View view) {
        // Each action starts its work first and then logs its analytics event.
        switch (view.getId()) {
            case R.id.iv_sign_up_back:
                AnalyticsTracker.getInstance()
                        .trackEvent(TrackEvent.REGISTER_RETURN);
                finish();
                break;
            case R.id.tv_send_sms_code:
                requestSmsCode();
                AnalyticsTracker.getInstance()
                        .trackEvent(TrackEvent.REGISTER_GET_PIN);
                break;
            case R.id.tv_sign_up_action:
                submitSmsCode();
                AnalyticsTracker.getInstance()
                        .trackEvent(TrackEvent.REGISTER_NEXT);
                break;
        }
    }

    private void handleLoginEvent(LoginEvent event) {
        // Steps 1 to 5 are handled; any other step value is ignored.
        switch (event.getStep()) {
            case 1: {
                // Signed in: go to the main screen
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this, event.getCheckin(), true));
                // Finishing removes the sign-up screen, so pressing back after login does not
                // return to it.
                finish();
                break;
            }
            // Step 2 shows the message carried by the event, while steps 3 and 4 show fixed
            // strings.
            case 2: {
                showMessage(event.getMessage(), false);
                break;
            }
            case 3: {
                showMessage(R.string.login_failed, false);
                break;
            }
            case 4: {
                showMessage(R.string.login_cancelled, false);
                break;
            }
            case 5: {
                // Third-party account still needs a profile
                dismissLoading();
                startActivity(FillProfileActivity.createThirdPartRegisterIntent(this,
                        event.getThirdPartRegisterInfo()));
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered once the superclass has handled it.
        loginViewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending ticks so they no longer update views of the destroyed activity.
        smsTimer.cancel();
    }
}
