package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.BindPhoneParam;
import com.sm.pl.data.http.param.CheckParam;
import com.sm.pl.data.http.param.CheckRegisterParam;
import com.sm.pl.data.http.param.CheckSMSParam;
import com.sm.pl.data.http.param.GoogleLoginParam;
import com.sm.pl.data.http.param.PwdLoginParam;
import com.sm.pl.data.http.param.RegisterParam;
import com.sm.pl.data.http.param.SMSLoginParam;
import com.sm.pl.data.http.param.SMSParam;
import com.sm.pl.data.http.param.SetPwdParam;
import com.sm.pl.data.model.Checkin;
import com.sm.pl.data.model.LoginData;
import com.sm.pl.data.model.RegisterToken;
import com.sm.pl.data.model.SMSCode;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录、注册与手机绑定
 */
public interface LoginService {

    /**
     * send an SMS code to a phone
     */
    @POST("/login/sms")
    LiveData<ApiResult<SMSCode>> sms(@Body BaseParam<SMSParam> param);

    /**
     * check the SMS code sent to a phone
     */
    @POST("/login/sms/check")
    LiveData<ApiResult> checkSMS(@Body BaseParam<CheckSMSParam> param);

    /**
     * does the phone have an account: S_OK yes, F_NEED_REG no (data: the register token)
     */
    @POST("/login/register/check")
    LiveData<ApiResult<RegisterToken>> checkRegister(@Body BaseParam<CheckRegisterParam> param);

    /**
     * register the account of a register token with its profile
     */
    @POST("/login/register")
    LiveData<ApiResult<LoginData>> register(@Body BaseParam<RegisterParam> param);

    /**
     * set or reset the password of a phone account
     */
    @POST("/login/pwd/set")
    LiveData<ApiResult> setPwd(@Body BaseParam<SetPwdParam> param);

    /**
     * check in a signed-in session with the user's location
     */
    @POST("/login/check")
    LiveData<ApiResult<Checkin>> checkLogin(@Body BaseParam<CheckParam> param);

    /**
     * login with phone and password
     */
    @POST("/login/pwd")
    LiveData<ApiResult<LoginData>> pwdLogin(@Body BaseParam<PwdLoginParam> param);

    /**
     * login with phone and SMS code
     */
    @POST("/login/sms/login")
    LiveData<ApiResult<LoginData>> smsLogin(@Body BaseParam<SMSLoginParam> param);

    /**
     * login with a Google id token; F_NEED_REG when the account must be registered first
     */
    @POST("/login/google")
    LiveData<ApiResult<LoginData>> googleLogin(@Body BaseParam<GoogleLoginParam> param);

    /**
     * S_OK when no phone is bound; F_DUPLICATE with the bound phone
     */
    @POST("/login/phone/bind/check")
    LiveData<ApiResult<BindPhoneParam>> bindPhoneCheck(@Body BaseParam param);

    /**
     * bind a phone to the signed-in account
     */
    @POST("/login/phone/bind")
    LiveData<ApiResult> bindPhone(@Body BaseParam<BindPhoneParam> param);
}
