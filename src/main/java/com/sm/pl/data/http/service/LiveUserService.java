package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.ForbidParam;
import com.sm.pl.data.http.param.KickParam;
import com.sm.pl.data.http.param.LiveUserInfoParam;
import com.sm.pl.data.http.param.SetAdminParam;
import com.sm.pl.data.model.LiveUserInfo;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 直播间用户相关的API
 */
public interface LiveUserService {

    /**
     * 获取直播中的用户信息
     */
    @POST("/live/user/get")
    LiveData<ApiResult<LiveUserInfo>> fetchUserInfo(@Body BaseParam<LiveUserInfoParam> param);

    /**
     * kick user
     */
    @POST("/live/user/kick")
    LiveData<ApiResult> kick(@Body BaseParam<KickParam> param);

    /**
     * forbid a user
     */
    @POST("/live/user/forbid")
    LiveData<ApiResult> forbid(@Body BaseParam<ForbidParam> param);

    /**
     * set admin
     */
    @POST("/live/user/setadmin")
    LiveData<ApiResult> setAdmin(@Body BaseParam<SetAdminParam> param);

}
