/*
 * Screen where the user picks a country and enters a phone number before signing in. The country
 * is first guessed from an IP lookup through MiscViewModel. That guess, or a later pick from
 * SelectCountryActivity, arrives through SelectCountryViewModel's selected-country LiveData, which
 * fills selectedCountry and the two country views. Submitting sends the country code and the
 * trimmed number to LoginViewModel.checkRegister2, and the result code decides whether the
 * password screen or the sign-up screen opens. LoginViewModel's login state is observed as well,
 * so login events lead to the main screen, the profile form or an error message.
 */
package com.sm.pl.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.IpToCountry;
import com.sm.pl.data.model.RegisterToken;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.LoginEvent;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.vm.LoginViewModel;
import com.sm.pl.vm.MiscViewModel;
import com.sm.pl.vm.SelectCountryViewModel;

public class PhoneNumberActivity extends BaseActivity {

    @BindView(R.id.country_tv)
    AppCompatTextView mCountryTv;

    @BindView(R.id.country_code_tv)
    AppCompatTextView mCountryCodeTv;

    @BindView(R.id.phone_edt)
    AppCompatEditText mPhoneEdt;

    @BindView(R.id.phone_next_tv)
    AppCompatTextView mActionTv;

    /**
     * Null until a country arrives by either path; submitPhoneNumber refuses to continue while it
     * is null.
     */
    private Country selectedCountry;


    private SelectCountryViewModel selectCountryViewModel;

    private LoginViewModel loginViewModel;

    private MiscViewModel miscViewModel;


    @Override
    protected void loadData() {
        showDefaultLoading();
        miscViewModel.fetchIpToCountry().observe(this, result -> {
            handleCountryResult(result);
        });
    }

    /**
     * On success only a name match is requested, so selectedCountry changes later through the
     * observer in initView, not here. If the lookup returns no data, no country is chosen at all.
     * On failure the default country is assigned directly and the views refreshed without going
     * through the LiveData.
     */
    private void handleCountryResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            IpToCountry ipToCountry = (IpToCountry) result.getData();
            if (ipToCountry != null) {
                String fullName = ipToCountry.getCountry();
                selectCountryViewModel.matchCountry(fullName);
            }
        } else {
            showMessage(result.getMessage(), false);
            selectedCountry = selectCountryViewModel.getDefaultCountry();
            refreshCountryViews();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwarded before the result code check, so the login view model sees every result,
        // cancelled ones included.
        loginViewModel.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // 101 is the request code used when opening SelectCountryActivity in onClick. The chosen
        // country is published through the view model rather than assigned here.
        if (requestCode == 101) {
            Country country = data.getParcelableExtra("country");
            selectCountryViewModel.setSelectedCountry(country);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        // Every value published as the selected country updates selectedCountry and both country
        // views.
        selectCountryViewModel.getSelectedCountry().observe(this, country -> {

            setSelectedCountry(country);
        });

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginState().observe(this, loginEvent -> {
            handleLoginResult(loginEvent);
        });
    }

    @Override
    protected void initEvent() {
        // Views must be bound before the listener is attached, because mPhoneEdt is null until
        // bind runs.
        ButterKnife.bind(this);
        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the next button, spaces alone included; trimming
                // happens only when the number is submitted.
                mActionTv.setEnabled(s.length() > 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_number;
    }

    @OnClick({R.id.country_tv, R.id.phone_next_tv, R.id.phone_back_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_back_iv:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.ACCOUNT_STATUS_RETURN);
                finish();
                break;
            case R.id.country_tv:
                startActivityForResult(SelectCountryActivity.createIntent(this, true), 101);
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.CHOOSE_COUNTRY);
                break;
            case R.id.phone_next_tv:
                submitPhoneNumber();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.ACCOUNT_STATUS_SUBMIT);
                break;
        }
    }

    private void refreshCountryViews() {
        // Requires a non-null selectedCountry; both callers assign it first.
        mCountryTv.setText(selectedCountry.getFullName());
        mCountryCodeTv.setText(selectedCountry.getCode());
    }

    private void setSelectedCountry(Country country) {
        dismissLoading();
        this.selectedCountry = country;
        refreshCountryViews();
    }

    private void submitPhoneNumber() {
        if (selectedCountry == null) {
            ToastUtils.showToast(this, R.string.select_country_first);
            return;
        }
        showDefaultLoading();

        // Sends the selected country's code and the trimmed field text, so an input of "  5551234
        // " is sent as "5551234".
        loginViewModel.checkRegister2(selectedCountry.getCode(), mPhoneEdt.getText().toString().trim()).observe(this, result -> handleRegisterCheckResult(result));
    }

    private void handleRegisterCheckResult(ApiResult result) {
        // S_OK opens the password login screen. F_NEED_REG saves the returned register token in
        // the static RegisterToken.sToken and opens sign-up. Any other code only shows the
        // result's message.
        ResultCode resultCode = result.getResultCode();
        if (resultCode == ResultCode.S_OK) {
            dismissLoading();
            // The number is read again from the field, so the text present when the result arrives
            // is what gets forwarded.
            String phone = mPhoneEdt.getText().toString().trim();
            startActivity(PhonePwdLoginActivity.startIntent(this, selectedCountry, phone));

        } else if (resultCode == ResultCode.F_NEED_REG) {
            dismissLoading();
            RegisterToken registerToken = (RegisterToken) result.getData();
            RegisterToken.sToken = registerToken.getRegisterToken();
            String phone = mPhoneEdt.getText().toString().trim();
            startActivity(SignUpActivity.createIntent(this, selectedCountry, phone));
        } else {
            showMessage(result.getMessage(), false);
        }

    }

    private void handleLoginResult(LoginEvent loginEvent) {
        // Event codes not handled by the switch are ignored.
        int event = loginEvent.getEvent();
        // 1 opens the main screen, 5 asks for the profile, 2 to 4 report failures
        switch (event) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this, loginEvent.getLoginData(), true));
                // The main screen is started first, then this screen closes.
                finish();
                break;
            case 2:
                showMessage(loginEvent.getMessage(), false);
                break;
            case 3:
                showMessage(R.string.login_failed, false);
                break;
            case 4:
                showMessage(R.string.login_cancelled, false);
                break;
            case 5:
                dismissLoading();
                startActivity(FillProfileActivity.createThirdPartRegisterIntent(this, loginEvent.getProfileData()));
                break;
        }
    }
}
