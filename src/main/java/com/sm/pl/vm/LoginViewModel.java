/*
 * Handles sign-in, registration checks, password setup, phone binding and logout, and turns each
 * login response into a LoginEvent. Register, password and SMS login observe their request with
 * the caller's LifecycleOwner. Google login instead launches the sign-in activity, gets its
 * outcome through onActivityResult and observes the backend request without an owner. All four
 * paths end in onLoginResult, which stores credentials on success. The remaining request methods
 * only build a parameter, wrap it in BaseParam and return the service LiveData to the caller.
 * Logout tears down the session-related components and deletes the stored user and IM settings.
 */
package com.sm.pl.vm;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.LoginEvent;
import com.sm.pl.im.dispatch.IMConnector;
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
import com.sm.pl.data.http.service.LoginService;
import com.sm.pl.data.model.Checkin;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.Gender;
import com.sm.pl.data.model.IMSettings;
import com.sm.pl.data.model.LoginData;
import com.sm.pl.data.model.RegisterToken;
import com.sm.pl.data.model.SMSCode;
import com.sm.pl.data.model.ThirdPartRegisterInfo;
import com.sm.pl.data.model.UserFull;
import com.sm.pl.data.model.manager.ChatListLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.IMSettingsRepo;
import com.sm.pl.data.repository.UserRepo;
import com.sm.pl.service.firebase.TopicSubscriber;
import com.sm.pl.util.LoginChecker;
import com.sm.pl.ui.base.BaseActivity;

/**
 * Every login path (register, password, SMS, Google) reports through loginState. The Google flow
 * observes its login request until the first result arrives, independent of any activity.
 */
public class LoginViewModel extends ViewModel {

    /**
     * Events are posted with these first values: 1 in the success branch, 5 when registration is
     * required, 2 for any other server status, 3 for a Google sign-in error and 4 for a Google
     * sign-in cancellation.
     */
    private MutableLiveData<LoginEvent> loginState = new MutableLiveData<>();
    /**
     * Set by startGoogleLogin and read by googleLogin2. No code in this class sets it back to
     * false, so after one start it stays true for the life of this ViewModel.
     */
    private boolean googleLoginStarted;
    // 登录请求的回调函数
    private Observer<ApiResult<LoginData>> createLoginObserver() {
        // Each call returns a new method reference, so every login request gets its own observer
        // that feeds onLoginResult.
        return this::onLoginResult;
    }

    public MutableLiveData<LoginEvent> getLoginState() {
        return loginState;
    }

    // 登录回调
    private void onLoginResult(ApiResult<LoginData> result) {

        // Read before the switch because the registration and failure branches both forward the
        // server message inside the event.
        String message = result.getMessage();

        switch (result.getStatus()) {

            // 登录成功
            case S_OK -> {
                // Token, user and IM settings are handed to the repositories before the success
                // event is posted.
                saveLoginData(result);
                // Links the analytics customer id to the logged-in user's uid, converted to a
                // string.
                AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(result.getData().getFullUser().getUser().getUid()));
                // The check-in data from the response is carried inside the success event.
                loginState.postValue(new LoginEvent(1, result.getData().getCheckin()));
            }

            // 需要注册
            case F_NEED_REG -> {
                // In this case the response carries a registration token, user name and avatar
                // instead of a session. They are copied into ThirdPartRegisterInfo and sent with
                // the event.
                LoginData data = result.getData();
                ThirdPartRegisterInfo info = new ThirdPartRegisterInfo();
                info.setRegisterToken(data.getRegisterToken());
                info.setUsername(data.getUserName());
                info.setAvatar(data.getAvatar());
                loginState.postValue(new LoginEvent(5, info, message));
            }

            // Any status other than S_OK and F_NEED_REG ends here with code 2 and the server
            // message. Nothing is saved on this path.
            default -> loginState.postValue(new LoginEvent(2, message));
        }
    }

    private void saveLoginData(ApiResult<LoginData> result) {

        LoginData data = result.getData();
        // Without data there is nothing to store, so the token, user and IM settings already in
        // the repositories stay untouched.
        if (data == null)
            return;

        String token = data.getToken();
        UserFull userFull = data.getFullUser();
        IMSettings settings = data.getIMSettings();

        new UserRepo().save(token, userFull);
        new IMSettingsRepo().save(settings);
    }

    /**
     * 登录状态
     */
    public boolean isLoggedIn() {

        // Logged in means only that UserRepo returns a stored user. The token is not examined
        // here.
        UserRepo repo = new UserRepo();
        return repo.load() != null;
    }

    public void logout() {
        // Shown order: chat list cleared, analytics id blanked, user topics unsubscribed, IM
        // connection stopped, Google signed out, then the in-memory user reset and both
        // repositories emptied.
        ChatListLiveData.getInstance().clear();
        AppsFlyerLib.getInstance().setCustomerUserId("");
        TopicSubscriber.unsubscribeUser();
        IMConnector.stop();

        signOutGoogle();

        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
    }

    // 退出 GoogleSignIn
    private void signOutGoogle() {
        // Built with the same web client id as startGoogleLogin, and from the application instance
        // because no activity is available in logout.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(PearApplication.getInstance().getString(R.string.default_web_client_id))
                .build();

        GoogleSignInClient signInClient = GoogleSignIn.getClient(PearApplication.getInstance(), googleSignInOptions);
        // The returned Task is not awaited, so logout continues while the Google sign-out
        // completes in the background.
        signInClient.signOut();
    }

    /**
     * 发送短信
     *
     * @param phone  移动或者固定号码
     * @param ticket 验证码
     */
    public LiveData<ApiResult<SMSCode>> sendSms(String phone, String ticket) {
        SMSParam param = new SMSParam(phone, ticket);
        BaseParam<SMSParam> r = new BaseParam<>(param);

        return ApiClient.create(LoginService.class).sms(r);
    }

    /**
     * 验证 短信验证码
     *
     * @param phone 移动或者固定号码
     * @param sms   短信验证码
     */
    public LiveData<ApiResult> checkSMS2(String phone, String sms, String createToken) {
        CheckSMSParam param = new CheckSMSParam(phone, sms, createToken);
        BaseParam<CheckSMSParam> r = new BaseParam<>(param);
        return ApiClient.create(LoginService.class).checkSMS(r);
    }

    /**
     * 资料注册
     *
     * @param birthday 生日
     * @param country  国家
     * @param pwd      账户登录密码
     */
    public void register2(LifecycleOwner owner, String phone, Gender gender, long birthday, Country country, String pwd) {
        // The register token is read from the static RegisterToken.sToken rather than passed in,
        // so that field must already hold a token when this runs. The country argument must not be
        // null, because its code and name are read here.
        RegisterParam param = new RegisterParam(phone, gender, birthday, country.getCode(), country.getFullName(), pwd, RegisterToken.sToken);
        BaseParam<RegisterParam> r = new BaseParam<>(param);
        // Nothing is returned. The outcome reaches loginState through onLoginResult while the
        // owner is at least started, and LiveData drops the observer when the owner is destroyed.
        ApiClient.create(LoginService.class).register(r).observe(owner, createLoginObserver());
    }


    /**
     * 设置密码
     *
     * @param phone 手机号 / 固定号码
     * @param pwd   账户登录密码
     */
    public LiveData<ApiResult> setPwd2(String phone, String pwd, String verifyCode, String registerToken) {
        SetPwdParam param = new SetPwdParam(phone, pwd, verifyCode, registerToken);
        BaseParam<SetPwdParam> r = new BaseParam<>(param);
        return ApiClient.create(LoginService.class).setPwd(r);
    }

    /**
     * 登录检查
     */
    public LiveData<ApiResult<Checkin>> checkLogin2(String phone, double lat, double lng) {
        CheckParam param = new CheckParam(phone, lat, lng);
        BaseParam<CheckParam> r = new BaseParam<>(param);

        return ApiClient.create(LoginService.class).checkLogin(r);
    }

    /**
     * 用户名密码登录
     *
     * @param phone    手机或邮箱
     * @param pwd      密码
     * @param checkKey 验证码
     */
    public void pwdLogin2(LifecycleOwner owner, String phone, String pwd, String checkKey) {
        PwdLoginParam param = new PwdLoginParam(phone, pwd, checkKey);
        BaseParam<PwdLoginParam> r = new BaseParam<>(param);
        // As with register2, the result is reported only through loginState, never returned.
        ApiClient.create(LoginService.class).pwdLogin(r).observe(owner, createLoginObserver());
    }

    /**
     * 检查注册
     *
     * @param phone 手机号 / 固定号码
     */
    public LiveData<ApiResult<RegisterToken>> checkRegister2(String phone, String verifyCode) {
        CheckRegisterParam param = new CheckRegisterParam(phone, verifyCode);
        BaseParam<CheckRegisterParam> r = new BaseParam<>(param);
        return ApiClient.create(LoginService.class).checkRegister(r);
    }

    /**
     * 短信登录
     *
     * @param phone 移动或者固定号码
     * @param sms   验证码
     */
    public void smsLogin2(LifecycleOwner owner, String phone, String sms, String pwdToken) {
        SMSLoginParam param = new SMSLoginParam(phone, sms, pwdToken);
        BaseParam<SMSLoginParam> r = new BaseParam<>(param);
        // Uses the same routing as pwdLogin2. pwdToken goes into the third field of SMSLoginParam.
        ApiClient.create(LoginService.class).smsLogin(r).observe(owner, createLoginObserver());
    }


    public void startGoogleLogin(BaseActivity activity) {
        // The flag is set even if the check below fails.
        googleLoginStarted = true;

        // If LoginChecker returns false, no loading indicator is shown, no sign-in intent is
        // launched and no event is posted.
        if (!LoginChecker.check(activity, true)) {
            return;
        }

        // The loading indicator is shown here, and no method in this class hides it.
        activity.showDefaultLoading();

        // requestIdToken makes the signed-in account carry an ID token, which googleLogin2 sends
        // to the backend.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = client.getSignInIntent();
        // Request code 100 must match the check in onActivityResult. The activity has to pass its
        // result to that method for the flow to continue.
        activity.startActivityForResult(signInIntent, 100);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 谷歌登录回调
        if (requestCode == 100) {
            Task<GoogleSignInAccount> signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(signInAccountTask);
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch block before googleLogin2 is reached.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            googleLogin2(account.getIdToken());
            // This event is tracked after googleLogin2 returns, so it is also recorded when
            // googleLogin2 drops the token because the start flag is unset.
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.OAUTH_GOOGLE_SUCCESS);
        } catch (ApiException e) {
            int code = e.getStatusCode();
            // Both the Google-specific and the generic cancel code count as a user cancellation.
            // Those are neither tracked nor sent to Crashlytics.
            if (code != GoogleSignInStatusCodes.SIGN_IN_CANCELLED && code != CommonStatusCodes.CANCELED) {
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.OAUTH_GOOGLE_FAIL);
                FirebaseCrashlytics.getInstance().recordException(e);

                loginState.postValue(new LoginEvent(3));
            } else {
                // 用户取消
                loginState.postValue(new LoginEvent(4));
            }
        }
    }

    private void googleLogin2(String token) {
        // googleLoginStarted is only set by startGoogleLogin. Without it the token is dropped, and no
        // loginState event is posted.
        if (!googleLoginStarted)
            return;

        GoogleLoginParam param = new GoogleLoginParam(token);
        BaseParam<GoogleLoginParam> r = new BaseParam<>(param);
        LiveData<ApiResult<LoginData>> live = ApiClient.create(LoginService.class).googleLogin(r);
        // observeForever is used because no LifecycleOwner is available here. The observer removes
        // itself on the first result, so exactly one result reaches onLoginResult and the LiveData
        // stops referencing this ViewModel afterwards.
        live.observeForever(new Observer<ApiResult<LoginData>>() {
            @Override
            public void onChanged(ApiResult<LoginData> result) {
                live.removeObserver(this);
                onLoginResult(result);
            }
        });

    }

    /**
     * 检查用户是否绑定了手机号
     */
    public LiveData<ApiResult<BindPhoneParam>> bindPhoneCheck2() {
        // BindPhoneParam also serves as the response data type for this check.
        return ApiClient.create(LoginService.class).bindPhoneCheck(new BaseParam<>());
    }

    /**
     * 绑定手机号
     *
     * @param phone 手机号 / 固定号码
     */
    public LiveData<ApiResult> bindPhone2(String phone, String verifyCode, String checkToken, String registerToken) {
        // The constructor takes registerToken before checkToken, which is the reverse of this
        // method's parameter order.
        BindPhoneParam param = new BindPhoneParam(phone, verifyCode, registerToken, checkToken);
        BaseParam<BindPhoneParam> r = new BaseParam<>(param);
        return ApiClient.create(LoginService.class).bindPhone(r);
    }
}
