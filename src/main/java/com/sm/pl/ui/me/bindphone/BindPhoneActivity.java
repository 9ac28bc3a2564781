/*
 * Runs a phone-number screen that either binds a new number or changes the current one, chosen by
 * a boolean extra. On load it asks MiscViewModel for a country from the IP address and passes it
 * to SelectCountryViewModel, whose selected-country LiveData fills the country-code label; the
 * country picker's result goes into the same LiveData. The user requests an SMS code for country
 * code plus phone, which starts a 60 second resend lockout, then submits. Bind mode verifies the
 * code and opens the password screen, while change mode sends the code and the stored pwd in one
 * call and opens the success screen. Text watchers enable each button only when the fields it
 * needs have text.
 */
package com.sm.pl.ui.me.bindphone;

import android.content.Context;
import android.content.Intent;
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
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.IpToCountry;
import com.sm.pl.data.model.SMSCode;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.login.activity.SelectCountryActivity;
import com.sm.pl.vm.LoginViewModel;
import com.sm.pl.vm.MiscViewModel;
import com.sm.pl.vm.SelectCountryViewModel;

import java.util.Locale;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Intent extra keys written by getStartIntent and read back in initView; both sides must use
     * the same constants.
     */
    private static final String KEY_IS_BIND = "is_bind";
    private static final String KEY_PASSWORD = "pwd";

    @BindView(R.id.bindPhoneTvTitle)
    AppCompatTextView bindPhoneTvTitle;
    @BindView(R.id.bindPhoneTvCountryCode)
    AppCompatTextView bindPhoneTvCountryCode;
    @BindView(R.id.bindPhoneEdtPhone)
    AppCompatEditText bindPhoneEdtPhone;
    @BindView(R.id.bindPhoneEdtSmsCode)
    AppCompatEditText bindPhoneEdtSmsCode;
    @BindView(R.id.bindPhoneTvSendSms)
    AppCompatTextView bindPhoneTvSendSms;
    @BindView(R.id.bindPhoneTvAction)
    AppCompatTextView bindPhoneTvAction;
    private Unbinder unbinder;

    /**
     * Country whose code goes with every SMS and submit request. It is set by the LiveData
     * observer or by the default-country fallback when the IP lookup fails, and must be non-null
     * before sendSms or submit run.
     */
    private Country selectedCountry;
    /**
     * True when binding a number and false when changing it; it picks both the title and which
     * request submit makes.
     */
    private boolean isBind;
    private LoginViewModel loginViewModel;
    private SelectCountryViewModel countryViewModel;

    private CountDownTimer countDownTimer;
    /**
     * Read only in change mode, where submit passes it to bindPhone2 along with the phone and
     * code.
     */
    private String pwd;
    private MiscViewModel miscViewModel;

    /**
     * Builds the launch intent; pwd matters only when isBind is false, since only that path of
     * submit reads it.
     */
    public static Intent getStartIntent(Context context, String pwd, boolean isBind) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_IS_BIND, isBind);
        intent.putExtra(KEY_PASSWORD, pwd);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(@androidx.annotation.Nullable Bundle savedInstanceState) {
        isBind = getIntent().getBooleanExtra(KEY_IS_BIND, false);
        pwd = getIntent().getStringExtra(KEY_PASSWORD);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        countryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        // Every country choice, whether from the IP lookup or the picker, reaches the screen
        // through this observer, which also hides the loading indicator shown by loadData.
        countryViewModel.getSelectedCountry().observe(this, this::onCountrySelected);

        // Locks the "send SMS" button for 60 seconds, showing the remaining seconds
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = getResources().getString(R.string.resend_in_seconds);
                // The remaining time is divided down to whole seconds, so 42,500 ms left gives 42,
                // formatted with English digits. The button is disabled again on every tick so it
                // stays locked for the whole countdown.
                bindPhoneTvSendSms.setText(String.format(Locale.ENGLISH, s, millisUntilFinished / 1000));
                bindPhoneTvSendSms.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label and enabled state are restored so another
                // code can be requested.
                bindPhoneTvSendSms.setText(R.string.send_sms);
                bindPhoneTvSendSms.setEnabled(true);
            }
        };
    }

    @Override
    protected void initEvent() {
        // The view fields are null until this bind runs; the timer only touches them on ticks,
        // which start after sendSms succeeds.
        unbinder = ButterKnife.bind(this);
        if (isBind) {
            bindPhoneTvTitle.setText(getString(R.string.bind_phone_title));
        } else {
            bindPhoneTvTitle.setText(getString(R.string.change_phone_title));
        }
    }

    @Override
    protected void loadData() {
        // The indicator stays up until onIpCountryResult or onCountrySelected dismisses it.
        showDefaultLoading();
        miscViewModel.fetchIpToCountry().observe(this, this::onIpCountryResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when onViewClicked opens SelectCountryActivity, and both
        // must match. A cancelled picker leaves the current country unchanged.
        if (resultCode == RESULT_OK && data != null && requestCode == 101) {
            Country country = data.getParcelableExtra("country");
            countryViewModel.setSelectedCountry(country);
        }
    }

    private void onIpCountryResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            dismissLoading();
            IpToCountry ipToCountry = (IpToCountry) apiResult.getData();
            if (ipToCountry != null) {
                String country = ipToCountry.getCountry();
                // Only the country string from the lookup is passed on. The label then updates
                // through the selected-country observer rather than here.
                countryViewModel.requestLoginCountry(country);
            }
        } else {
            showMessage(apiResult.getMessage(), false);
            // On a failed lookup the default country is applied directly, without going through
            // the LiveData observer.
            selectedCountry = countryViewModel.getDefaultCountry();
            bindPhoneTvCountryCode.setText(selectedCountry.getCode());
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before unbinding because unbind nulls the view fields that onTick
        // and onFinish write to.
        countDownTimer.cancel();
        unbinder.unbind();
        super.onDestroy();
    }

    private void onCountrySelected(Country country) {
        dismissLoading();
        this.selectedCountry = country;
        bindPhoneTvCountryCode.setText(country.getCode());
    }


    @OnClick({R.id.bindPhoneTvBack, R.id.bindPhoneTvCountryCode, R.id.bindPhoneTvSendSms, R.id.bindPhoneTvAction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindPhoneTvBack:
                finish();
                break;
            case R.id.bindPhoneTvCountryCode:
                // Opens the picker with request code 101, which onActivityResult matches.
                startActivityForResult(SelectCountryActivity.createIntent(BindPhoneActivity.this, true), 101);
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.CHOOSE_COUNTRY);
                break;
            case R.id.bindPhoneTvSendSms:
                sendSms();
                break;
            case R.id.bindPhoneTvAction:
                submit();
                break;
            default:
        }
    }

    private void submit() {
        showDefaultLoading();
        // Bind mode only verifies the code here and leaves the next step to the password screen.
        // Change mode finishes in one request that also carries pwd.
        if (isBind) {
            loginViewModel.checkSMS2(selectedCountry.getCode(), bindPhoneEdtPhone.getText().toString().trim(), bindPhoneEdtSmsCode.getText().toString().trim())
                    .observe(this, this::onSmsVerified);
        } else {
            loginViewModel.bindPhone2(selectedCountry.getCode(), bindPhoneEdtPhone.getText().toString().trim(),
                    bindPhoneEdtSmsCode.getText().toString().trim(), pwd)
                    .observe(this, this::onSubmitResult);
        }
    }

    private void onSmsVerified(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            dismissLoading();
            // Passes the selected country, the trimmed phone and code as read from the fields now,
            // and the constant 1 to the password screen.
            startActivity(BindPhoneSetPwdActivity.newIntent(this, selectedCountry, bindPhoneEdtPhone.getText().toString().trim(),
                    bindPhoneEdtSmsCode.getText().toString().trim(), 1));
        } else {
            showMessage(apiResult.getMessage(), false);
        }
    }

    private void onSubmitResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            dismissLoading();
            startActivity(BindPhoneSuccessActivity.newIntent(this, false));
        } else {
            showMessage(apiResult.getMessage(), false);
        }
    }

    private void sendSms() {
        showDefaultLoading();
        // Sends the selected country code and the trimmed phone. onSendSmsResult starts the
        // lockout timer only on success, so a failed request leaves the button usable.
        loginViewModel.sendSms(selectedCountry.getCode(), bindPhoneEdtPhone.getText().toString().trim())
                .observe(this, this::onSendSmsResult);
    }

    private void onSendSmsResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            showMessage(R.string.sms_code_send, true);
            countDownTimer.start();
            // Fills in the returned code automatically only when the feature flags are disabled
            if (FeatureFlags.isDisabled()) {
                String smsCode = ((SMSCode) apiResult.getData()).getSMSCode();
                bindPhoneEdtSmsCode.setText(String.valueOf(smsCode));
            }
        } else {
            showMessage(apiResult.getMessage(), false);
        }
    }

    @OnTextChanged(R.id.bindPhoneEdtPhone)
    public void afterTextChangePhone(Editable s) {
        // Sending needs only a phone number, while the action button needs both phone and code.
        // For example, typing a phone number while the code field is empty enables sending but
        // keeps the action disabled.
        if (TextUtils.isEmpty(s.toString())) {
            bindPhoneTvSendSms.setEnabled(false);
            bindPhoneTvAction.setEnabled(false);
        } else {
            bindPhoneTvSendSms.setEnabled(true);
            if (!TextUtils.isEmpty(bindPhoneEdtSmsCode.getText())) {
                bindPhoneTvAction.setEnabled(true);
            } else {
                bindPhoneTvAction.setEnabled(false);
            }
        }
    }

    @OnTextChanged(R.id.bindPhoneEdtSmsCode)
    public void afterTextChangeCode(Editable s) {
        // Mirrors the phone watcher for the action button, so the button is disabled whenever
        // either field becomes empty, whichever one changed last.
        if (TextUtils.isEmpty(bindPhoneEdtPhone.getText()) ||
                TextUtils.isEmpty(s.toString())) {
            bindPhoneTvAction.setEnabled(false);
        } else {
            bindPhoneTvAction.setEnabled(true);
        }
    }
}
