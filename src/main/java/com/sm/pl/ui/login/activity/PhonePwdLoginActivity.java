/*
 * Password sign-in screen for a phone number chosen on the previous screen. The country and number
 * arrive as intent extras read in initView and are shown by loadData. They are passed on unchanged
 * to the SMS login and forgotten-password screens, or together with the typed password to
 * LoginViewModel.pwdLogin2. The outcome comes back as LoginEvent values on the view model's login
 * state, which handleLoginResult turns into opening the main screen, opening the profile form or
 * showing an error. Activity results are forwarded to the view model too.
 */
package com.sm.pl.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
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
import com.sm.pl.net.api.result.LoginEvent;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.vm.LoginViewModel;

public class PhonePwdLoginActivity extends BaseActivity {

    @BindView(R.id.country_code_tv)
    AppCompatTextView mCountryCodeTv;

    @BindView(R.id.phone_tv)
    AppCompatTextView mPhoneTv;

    @BindView(R.id.country_tv)
    AppCompatTextView mCountryTv;

    @BindView(R.id.pwd_edt)
    AppCompatEditText mPwdEdt;

    @BindView(R.id.tv_login)
    AppCompatTextView mLoginTv;

    @BindView(R.id.cb_show_password)
    AppCompatCheckBox mShowPwdCb;

    /**
     * Read from the "country" extra; loadData and submitLogin dereference it without a null check,
     * so callers must supply it.
     */
    private Country selectedCountry;

    private LoginViewModel loginViewModel;

    private String phoneNumber;


    @Override
    protected void loadData() {
        // Relies on initView having already read the intent extras.
        mPhoneTv.setText(phoneNumber);
        mCountryTv.setText(selectedCountry.getFullName());
        mCountryCodeTv.setText(selectedCountry.getCode());
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The keys match the ones written by createIntentWithFlags.
        selectedCountry = intent.getParcelableExtra("country");
        phoneNumber = intent.getStringExtra("phone");
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginState().observe(this, event -> {
            handleLoginResult(event);
        });
    }

    private void handleLoginResult(LoginEvent loginEvent) {


        // Event codes not handled by the switch are ignored, and only events 1 and 5 dismiss the
        // loading indicator.
        int event = loginEvent.getEvent();
        // 1 opens the main screen, 5 asks for the profile, 2 to 4 report failures
        switch (event) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createIntentWithFlags(this, loginEvent.getLoginData(), true));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result is forwarded after super, whatever its result code.
        super.onActivityResult(requestCode, resultCode, data);
        loginViewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        mPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Login is enabled only for 6 to 16 characters inclusive: 5 keeps it disabled, 6
                // and 16 enable it, and 17 disables it again. The count includes surrounding
                // spaces, which submitLogin trims away.
                mLoginTv.setEnabled(length >= 6 && length <= 16);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_pwd_login;
    }

    @OnClick({R.id.cb_show_password, R.id.tv_phone_code, R.id.tv_forgot_password, R.id.tv_login, R.id.lay_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_show_password:
                // The box has already toggled when the click arrives, so checked means show plain
                // text and unchecked means mask it.
                if (mShowPwdCb.isChecked()) {
                    mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation can move the cursor, so it is put back at the end of
                // the text.
                mPwdEdt.setSelection(mPwdEdt.length());
                break;
            case R.id.tv_phone_code:
                // Both side screens get the same country and number, and this screen stays
                // underneath them.
                startActivity(PhoneSMSLoginActivity.createIntent(this, selectedCountry, phoneNumber));
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.USER_LAND_SMS_LOGIN);
                break;
            case R.id.tv_forgot_password:
                // 忘记密码
                startActivity(ForgetPwdActivity.createIntent(this, selectedCountry, phoneNumber));
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.USER_LAND_FORGET_PWD);
                break;
            case R.id.lay_back:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.USER_LAND_RETRURN);
                finish();
                break;
            case R.id.tv_login:
                submitLogin();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.USER_LAND_LOGIN);
                break;
        }
    }

    private void submitLogin() {
        showDefaultLoading();
        String password = mPwdEdt.getText().toString().trim();
        // The result arrives asynchronously through the login state observed in initView, and
        // loading stays shown until an event dismisses it.
        loginViewModel.pwdLogin2(this, selectedCountry.getCode(), phoneNumber,password);
    }

    public static Intent startIntent(Context context, Country country, String phone) {
        // Plain launch with no task flags.
        return createIntentWithFlags(context, country, phone, false);
    }

    public static Intent createIntentWithFlags(Context context, Country country, String phone,
                                               boolean clearTask) {
        Intent intent = new Intent(context, PhonePwdLoginActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        // With clearTask the existing task is cleared and this screen starts a fresh one, so back
        // has no earlier screen to return to.
        if (clearTask) {
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }
}
