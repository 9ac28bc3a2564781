/*
 * Wraps the UserService requests for profile, level, account and live records, each returning the
 * LiveData of the ApiClient call. Most methods put their argument into a param object.
 * modifyUserInfo2 instead copies fields out of a UserInfoEdit into a ModifyUserInfoParam before
 * sending it.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.LiveTimeIncomeParam;
import com.sm.pl.data.http.param.ModifyUserInfoParam;
import com.sm.pl.data.http.param.UserInfoParam;
import com.sm.pl.data.http.service.UserService;
import com.sm.pl.data.model.Account;
import com.sm.pl.data.model.Level;
import com.sm.pl.data.model.LiveIncome;
import com.sm.pl.data.model.LiveTime;
import com.sm.pl.data.model.SimpleUserInfo;
import com.sm.pl.data.model.UserInfo;
import com.sm.pl.data.model.UserInfoEdit;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.ApiClient;

public class UserViewModel extends ViewModel {

    public LiveData<ApiResult<UserInfo>> modifyUserInfo2(UserInfoEdit info) {
        // Copies each editable field from info one at a time. info must not be null, because its
        // getters are called without a check.
        ModifyUserInfoParam param = new ModifyUserInfoParam();
        param.setAvatar(info.getAvatar());
        param.setBio(info.getBio());
        // Birthday is set only when present, so a null birthday leaves the param's own default in
        // place. The other fields are copied even when they are null.
        if (info.getBirthday() != null) {
            param.setBirthday(info.getBirthday());
        }
        param.setCountry(info.getCountry());
        param.setCovers(info.getCovers());
        param.setUsername(info.getUsername());
        return ApiClient.create(UserService.class).modifyUserInfo(new BaseParam<>(param));
    }

    public LiveData<ApiResult<UserInfo>> fetchUserInfo3(long id) {
        // fetchUserInfo3 and fetchSimpleUserInfo2 build the same UserInfoParam from an id and
        // differ only in the service call and the result type.
        UserInfoParam param = new UserInfoParam(id);
        return ApiClient.create(UserService.class).fetchUserInfo(new BaseParam<>(param));
    }

    public LiveData<ApiResult<Level>> fetchLevel2() {
        return ApiClient.create(UserService.class).fetchLevel(new BaseParam<>());
    }

    public LiveData<ApiResult<LiveIncome>> fetchLiveIncomeRecord2(boolean on) {
        // The income and time record requests both send the on flag through LiveTimeIncomeParam.
        LiveTimeIncomeParam param = new LiveTimeIncomeParam(on);
        return ApiClient.create(UserService.class).fetchLiveIncomeRecord(new BaseParam<>(param));
    }

    public LiveData<ApiResult<SimpleUserInfo>> fetchSimpleUserInfo2(long userId) {
        UserInfoParam param = new UserInfoParam(userId);
        return ApiClient.create(UserService.class).fetchSimpleUserInfo(new BaseParam<>(param));
    }

    public LiveData<ApiResult<Account>> fetchUserAccount2() {
        return ApiClient.create(UserService.class).fetchUserAccount(new BaseParam<>());
    }

    public LiveData<ApiResult<LiveTime>> fetchLiveTimeRecord2(boolean on) {
        LiveTimeIncomeParam param = new LiveTimeIncomeParam(on);
        return ApiClient.create(UserService.class).fetchLiveTimeRecord(new BaseParam<>(param));
    }
}
