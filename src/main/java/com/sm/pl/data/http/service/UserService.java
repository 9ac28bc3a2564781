/*
 * Retrofit interface for user data: profiles, the account and level, and live time and income
 * records. Each endpoint is a POST with a BaseParam body and answers LiveData of ApiResult.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.LiveTimeIncomeParam;
import com.sm.pl.data.http.param.ModifyUserInfoParam;
import com.sm.pl.data.http.param.UserInfoParam;
import com.sm.pl.data.model.Account;
import com.sm.pl.data.model.Level;
import com.sm.pl.data.model.LiveIncome;
import com.sm.pl.data.model.LiveTime;
import com.sm.pl.data.model.SimpleUserInfo;
import com.sm.pl.data.model.UserInfo;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户资料、账户、等级与直播记录
 */
public interface UserService {

    /**
     * Full and simple profile lookups take the same UserInfoParam and differ only in path and
     * answer type.
     */
    @POST("/user/get")
    LiveData<ApiResult<UserInfo>> fetchUserInfo(@Body BaseParam<UserInfoParam> param);

    @POST("/user/get/simple")
    LiveData<ApiResult<SimpleUserInfo>> fetchSimpleUserInfo(@Body BaseParam<UserInfoParam> param);

    /**
     * change the signed-in user's profile; answers the whole profile
     */
    @POST("/user/modify")
    LiveData<ApiResult<UserInfo>> modifyUserInfo(@Body BaseParam<ModifyUserInfoParam> param);

    /**
     * the signed-in user's balance
     */
    @POST("/user/account")
    LiveData<ApiResult<Account>> fetchUserAccount(@Body BaseParam param);

    /**
     * A raw BaseParam: this request carries no payload of its own.
     */
    @POST("/user/level")
    LiveData<ApiResult<Level>> fetchLevel(@Body BaseParam param);

    /**
     * Time and income records share LiveTimeIncomeParam, whose monthly flag chooses between
     * grouping by month and by day.
     */
    @POST("/user/live/time")
    LiveData<ApiResult<LiveTime>> fetchLiveTimeRecord(@Body BaseParam<LiveTimeIncomeParam> param);

    @POST("/user/live/income")
    LiveData<ApiResult<LiveIncome>> fetchLiveIncomeRecord(@Body BaseParam<LiveTimeIncomeParam> param);
}
