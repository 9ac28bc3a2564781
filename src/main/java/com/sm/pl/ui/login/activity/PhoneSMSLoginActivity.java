/*
 * Second step of phone login: receives a country and phone number, lets the user request an SMS
 * code, and signs in with that code through LoginViewModel. initView reads the intent extras,
 * builds a 60-second resend timer and subscribes to the login state that the view model publishes.
 * initEvent binds the views and enables the login button only while the code field has text, and
 * loadData shows the country and number. Sending the code and logging in both show a loading
 * indicator and report back through LiveData observers. The send result starts the timer and
 * onDestroy cancels it.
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
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.SMSCode;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.LoginEvent;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.vm.LoginViewModel;

import java.util.Locale;

public class PhoneSMSLoginActivity extends BaseActivity {

    @BindView(R.id.tv_sms_country)
    AppCompatTextView mCountryTv;
    @BindView(R.id.tv_sms_country_code)
    AppCompatTextView mCountryCodeTv;
    @BindView(R.id.tv_sms_phone)
    AppCompatTextView mPhoneTv;
    @BindView(R.id.edit_sms_code)
    AppCompatEditText mSMSCodeEdt;
    @BindView(R.id.tv_send_sms)
    AppCompatTextView mSendSMSTv;
    @BindView(R.id.tv_sms_login)
    AppCompatTextView mLoginTv;

    /**
     * country and phone come only from the intent built by createIntent; loadData and every
     * request dereference country, so starting this screen without that extra fails.
     */
    private Country country;
    private String phone;

    private CountDownTimer smsTimer;

    private LoginViewModel loginViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_sms_login;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");

        // Counts down 60 000 ms in 1 000 ms ticks. Each tick shows the whole seconds left by
        // integer division, so 59 400 ms shows 59, and keeps the send button disabled until
        // onFinish restores its label and enables it.
        smsTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String format = getResources().getString(R.string.label_resend_timer);
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                mSendSMSTv.setText(String.format(Locale.ENGLISH, format, millisUntilFinished / 1000));
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mSendSMSTv.setText(R.string.label_send_verification_code);
                mSendSMSTv.setEnabled(true);
            }
        };

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // The activity is the lifecycle owner, so events arrive only while it is started and the
        // observer is removed when it is destroyed.
        loginViewModel.getLoginState().observe(PhoneSMSLoginActivity.this, event -> {
            onLoginState(event);
        });
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);

        mSMSCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled by raw length, so a code made only of spaces still enables
                // it; login trims the text before sending.
                mLoginTv.setEnabled(mSMSCodeEdt.length() > 0);
            }
        });
    }

    @Override
    protected void loadData() {
        mPhoneTv.setText(phone);
        mCountryTv.setText(country.getFullName());
        mCountryCodeTv.setText(country.getCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to the view model after the base class has handled it.
        loginViewModel.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_sms_back:
                finish();
                break;
            // Opens PhoneNumberActivity without waiting for a result, so the country and number on
            // this screen stay unchanged.
            case R.id.tv_sms_phone_code:
                Intent intent = new Intent(this, PhoneNumberActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_send_sms:
                requestSmsCode();
                break;
            case R.id.tv_sms_login:
                login();
                break;
            default:
                break;
        }
    }

    private void requestSmsCode() {
        showDefaultLoading();
        // Each tap subscribes a new observer, owned by this activity, to the LiveData returned by
        // sendSms.
        loginViewModel.sendSms(country.getCode(), phone).observe(this, smsResult -> {
            onSmsResult(smsResult);
        });
    }

    private void onSmsResult(ApiResult smsResult) {
        if (smsResult.isSuccess()) {
            showMessage(R.string.label_sms_result, true);
            smsTimer.start();
            // When FeatureFlags.isDisabled() returns true, the response data is cast to SMSCode
            // and its code is written into the field, which also enables the login button through
            // the text watcher.
            if (FeatureFlags.isDisabled()) {
                SMSCode sms = (SMSCode) smsResult.getData();
                String code = sms.getSMSCode();
                mSMSCodeEdt.setText(String.valueOf(code));
            }
        } else {
            showMessage(smsResult.getMessage(), false);
        }
    }

    private void login() {
        showDefaultLoading();
        String smsCode = mSMSCodeEdt.getText().toString().trim();
        // The outcome does not come back as a return value; it arrives later through the
        // login-state observer in onLoginState.
        loginViewModel.smsLogin2(this, country.getCode(), phone, smsCode);
    }

    private void onLoginState(LoginEvent event) {
        // States other than 1 to 5 are ignored. States 1 and 5 hide the loading indicator before
        // navigating, and states 2 to 4 only show a message.
        switch (event.getState()) {
            case 1:
                // logged in, go to the main screen
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this, event.getLoginData(), true));
                // Finishing after starting MainActivity removes this screen from the back stack.
                this.finish();
                break;
            case 2:
                // failed with a message from the result
                showMessage(event.getMessage(), false);
                break;
            case 3:
                showMessage(R.string.label_msg_account_conflict, false);
                break;
            case 4:
                showMessage(R.string.label_msg_network_error, false);
                break;
            case 5:
                // the profile still has to be filled in
                dismissLoading();
                // Opens FillProfileActivity with the event's third-party data and leaves this
                // screen open underneath.
                startActivity(FillProfileActivity.createThirdPartRegisterIntent(this,
                        event.getThirdPartData()));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the send button after the activity is
        // destroyed.
        smsTimer.cancel();
    }

    /**
     * Stores the extras under the "country" and "phone" keys that initView reads back, so the two
     * places must use the same keys.
     */
    public static Intent createIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, PhoneSMSLoginActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }
}
