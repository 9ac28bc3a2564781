/*
 * Lets the user enter a password after phone verification, either as a sign-up step or to reset a
 * forgotten password, chosen by the reset_pwd extra. createIntent packs phone, country, SMS code
 * and mode, and initView unpacks them. initEvent then binds the views, gates the action button on
 * password length and sets the mode-specific texts. In reset mode the action sends the password
 * with the saved code to LoginViewModel.setPwd2 and opens the phone-and-password login screen on
 * success; in sign-up mode it hands country and password to FillProfileActivity without a request.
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
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.data.model.Country;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.vm.LoginViewModel;

public class SetPwdActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    AppCompatTextView mTitleTv;

    @BindView(R.id.edt_pwd)
    AppCompatEditText mPwdEdt;

    @BindView(R.id.tv_set_pwd_action)
    AppCompatTextView mActionTv;

    @BindView(R.id.cb_show_pwd)
    AppCompatCheckBox mShowPwdCb;

    /**
     * Filled from the launching intent in initView; phone and smsCode are used only on the reset
     * path.
     */
    private String phone;
    private Country country;
    private String smsCode;
    /**
     * True selects the reset flow; a missing extra defaults to false, the sign-up flow.
     */
    private boolean resetPwd;
    private LoginViewModel loginViewModel;

    /**
     * These extra keys must match the ones read in initView; country is read back with
     * getParcelableExtra.
     */
    public static Intent createIntent(Context context,
                                      String phone,
                                      Country country,
                                      String smsCode,
                                      boolean resetPwd) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country", country);
        intent.putExtra("sms_code", smsCode);
        intent.putExtra("reset_pwd", resetPwd);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        country = intent.getParcelableExtra("country");
        smsCode = intent.getStringExtra("sms_code");
        resetPwd = intent.getBooleanExtra("reset_pwd", false);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    protected void initEvent() {
        // Views are bound here, not in initView, so the @BindView fields are still null while
        // initView runs.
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
                // Length is measured after trimming, e.g. "  abc12  " counts as 5 and keeps the
                // button disabled, "abc123" counts as 6 and enables it, and 17 or more characters
                // disable it again.
                int length = s.toString().trim().length();
                mActionTv.setEnabled(length >= 6 && length <= 16);
            }
        });
        // Title and hint share one string per mode; only the button text differs, confirm for
        // reset and next_step for sign-up.
        mTitleTv.setText(resetPwd ? R.string.reset_password : R.string.set_password);
        mPwdEdt.setHint(resetPwd ? R.string.reset_password : R.string.set_password);
        mActionTv.setText(resetPwd ? R.string.confirm : R.string.next_step);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.iv_set_pwd_back, R.id.cb_show_pwd, R.id.tv_set_pwd_action})
    void onClick(View view) {
        // All three bound clicks arrive here and are told apart by view id.
        switch (view.getId()) {
            // Back logs a mode-specific analytics event before closing the screen.
            case R.id.iv_set_pwd_back:
                if (resetPwd) {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.RESET_PWD_RETURN);
                } else {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.SET_PASSWORD_RETURN);
                }
                finish();
                break;
            case R.id.cb_show_pwd:
                // The checkbox has already toggled when this runs: checked shows the text plainly,
                // unchecked masks it again.
                if (mShowPwdCb.isChecked()) {
                    mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                mPwdEdt.setSelection(mPwdEdt.getText().length());
                break;
            case R.id.tv_set_pwd_action:
                // Submission starts before the event is tracked; the tracking does not wait for or
                // depend on the result.
                submitPassword();
                if (resetPwd) {
                    AnalyticsTracker.getInstance()
                            .trackEvent(TrackEvent.RESET_PWD_NEXT);
                } else {
                    AnalyticsTracker.getInstance()
                            .trackEvent(TrackEvent.SET_PASSWORD_NEXT);
                }
                break;
        }
    }

    private void submitPassword() {
        // This is the same trimmed value the length check measured, so it holds 6 to 16 characters
        // whenever the button was enabled.
        String password = mPwdEdt.getText().toString().trim();
        if (resetPwd) {
            showDefaultLoading();
            // A new LiveData is observed on every submit, and its result goes to
            // handleSetPwdResult.
            loginViewModel.setPwd2(country.getCode(), phone, smsCode, password)
                    .observe(this, this::handleSetPwdResult);
        } else {
            // Sign-up mode makes no request here; only country and password are forwarded to the
            // profile step.
            startActivity(FillProfileActivity.createIntent(this, country, password));
        }
    }

    private void handleSetPwdResult(ApiResult result) {
        // On success the login screen opens with country, phone and true; on failure the server
        // message is shown with false as the second argument.
        if (result.isSuccess()) {
            startActivity(PhonePwdLoginActivity.createIntentWithFlags(this,
                    country,
                    phone,
                    true));
        } else {
            showMessage(result.getMessage(), false);
        }
    }
}
