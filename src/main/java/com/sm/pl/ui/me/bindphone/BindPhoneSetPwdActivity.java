/*
 * Screen where the user enters a new password after SMS verification, opened through an intent
 * from newIntent that carries the country, phone, SMS code and a mode number. initView reads those
 * extras and gets the LoginViewModel; initEvent then binds the views and picks the title by mode.
 * The action is enabled only once the trimmed password has six or more characters, and submit then
 * takes one of three paths by mode. Modes 1 and 2 send country code, phone, code and password
 * through the view model and open BindPhoneSuccessActivity on success; mode 3 opens
 * BindPhoneActivity instead.
 */
package com.sm.pl.ui.me.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.Country;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.vm.LoginViewModel;

/**
 * 绑定手机设置密码页面
 */
public class BindPhoneSetPwdActivity extends BaseActivity {

    @BindView(R.id.bp_bp_set_pwd_tv_title)
    AppCompatTextView bpBpSetPwdTvTitle;

    @BindView(R.id.bp_set_pwd_edt_pwd)
    AppCompatEditText bpSetPwdEdtPwd;

    @BindView(R.id.bp_set_pwd_cb_show_pwd)
    AppCompatCheckBox bpSetPwdCbShowPwd;

    @BindView(R.id.bp_set_pwd_tv_action)
    AppCompatTextView bpSetPwdTvAction;

    private Country country;

    private String phone;

    private String smsCode;

    /**
     * Mode chosen by the caller: 1 sends bindPhone2, 2 sends setPwd2, 3 opens BindPhoneActivity;
     * any other value makes submit do nothing.
     */
    private int setType;

    private Unbinder unbinder;

    private LoginViewModel loginViewModel;

    /**
     * Keys here must match the ones initView reads; country is read back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, Country country, String mobile, String smsCode, int setType) {
        Intent intent = new Intent(context, BindPhoneSetPwdActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", mobile);
        intent.putExtra("sms_code", smsCode);
        intent.putExtra("SET_TYPE", setType);
        return intent;
    }

    @OnClick({R.id.bp_set_pwd_tv_action, R.id.bp_set_pwd_cb_show_pwd, R.id.bp_set_pwd_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bp_set_pwd_tv_action:
                submit();
                break;
            case R.id.bp_set_pwd_cb_show_pwd:
                // Checked shows the password as plain text; unchecked masks it again.
                if (bpSetPwdCbShowPwd.isChecked()) {
                    bpSetPwdEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    bpSetPwdEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation can move the caret, so it is put back at the end of
                // the text.
                bpSetPwdEdtPwd.setSelection(bpSetPwdEdtPwd.getText().length());
                break;
            case R.id.bp_set_pwd_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every edit. The action stays disabled below 6 characters, counted after trimming
     * as submit sends them.
     */
    @OnTextChanged(value = R.id.bp_set_pwd_edt_pwd)
    public void afterTextChange(Editable editable) {
        // 密码至少 6 个字符
        if (editable.toString().trim().length() < 6) {
            // Example: "  12345 " trims to 5 characters and keeps the action disabled; "123456"
            // enables it.
            bpSetPwdTvAction.setEnabled(false);
        } else {
            bpSetPwdTvAction.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Relies on initEvent having run, since unbinder is only assigned there.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * 提交设置
     */
    private void submit() {
        // The same setType numbers drive the title in initEvent, so both switches must stay in
        // step.
        switch (setType) {
            case 1:
                requestBindSetPwd();
                break;
            case 2:
                requestResetPwd();
                break;
            case 3:
                navigateToBindPhone();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到绑定手机页面
     */
    private void navigateToBindPhone() {
        // Passes the trimmed password text and false to BindPhoneActivity; this activity is not
        // finished, so it stays on the back stack.
        startActivity(BindPhoneActivity.getStartIntent(this,
                bpSetPwdEdtPwd.getText().toString().trim(), false));
    }

    /**
     * 请求重置密码
     */
    private void requestResetPwd() {
        // The loading indicator stays up until handleResetResult sees success; the result is
        // observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        showDefaultLoading();
        loginViewModel.setPwd2(country.getCode(), phone, smsCode, bpSetPwdEdtPwd.getText().toString().trim())
                .observe(this, this::handleResetResult);
    }

    /**
     * One-button dialog: cancel is hidden and OK only dismisses it, using the dismiss that
     * tolerates state loss.
     */
    private void showConfirmDialog(String tips) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setOkText(getString(R.string.i_known));
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOkListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setMessage(tips);
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * 处理重置密码结果
     */
    private void handleResetResult(ApiResult apiResult) {
        // On success the success screen opens with false, so it shows the reset-password message.
        if (apiResult.isSuccess()) {
            dismissLoading();
            startActivity(BindPhoneSuccessActivity.newIntent(this, false));
        } else {
            showMessage(apiResult.getMessage(), false);
        }
    }

    /**
     * 请求绑定手机的设置密码
     */
    private void requestBindSetPwd() {
        showDefaultLoading();
        loginViewModel.bindPhone2(country.getCode(), phone, smsCode, bpSetPwdEdtPwd.getText().toString().trim())
                .observe(this, this::handleBindResult);
    }

    /**
     * 处理绑定手机结果
     */
    private void handleBindResult(ApiResult apiResult) {
        // Permission and duplicate codes get a dialog with a fixed message; any other failure
        // shows the server's message.
        if (apiResult.isSuccess()) {
            dismissLoading();
            // true makes the success screen show the bind message.
            startActivity(BindPhoneSuccessActivity.newIntent(this, true));
        } else if (apiResult.getResultCode() == ResultCode.F_PERMISSION) {
            dismissLoading();
            showConfirmDialog(getString(R.string.no_permission));
        } else if (apiResult.getResultCode() == ResultCode.F_DUPLICATE) {
            dismissLoading();
            showConfirmDialog(getString(R.string.phone_already_bound));
        } else {
            showMessage(apiResult.getMessage(), false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_set_pwd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        country = getIntent().getParcelableExtra("country");
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("sms_code");
        // A missing SET_TYPE falls back to 1, the bind-and-set-password path.
        setType = getIntent().getIntExtra("SET_TYPE", 1);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    protected void initEvent() {
        // Binding must happen before the title is set below, because bpBpSetPwdTvTitle is null
        // until then.
        unbinder = ButterKnife.bind(this);
        switch (setType) {
            case 1:
                bpBpSetPwdTvTitle.setText(getString(R.string.set_belt_pwd));
                break;
            case 2:
                bpBpSetPwdTvTitle.setText(getString(R.string.reset_login_pwd));
                break;
            case 3:
                bpBpSetPwdTvTitle.setText(getString(R.string.forget_pwd));
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {

    }

}
