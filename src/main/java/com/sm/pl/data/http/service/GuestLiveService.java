package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.GuestLiveJoinParam;
import com.sm.pl.data.http.param.HostHelloParam;
import com.sm.pl.data.http.param.LiveParam;
import com.sm.pl.data.http.param.LiveTargetUserParam;
import com.sm.pl.data.model.GuestList;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 嘉宾连麦 模块对应的API
 */
public interface GuestLiveService {

    /**
     * fetch the guest list
     */
    @POST("/live/guest/list")
    LiveData<ApiResult<GuestList>> fetchGuests(@Body BaseParam<LiveParam> param);

    /**
     * cancel
     */
    @POST("/live/guest/join/cancel")
    LiveData<ApiResult<GuestList>> cancel(@Body BaseParam<LiveParam> param);

    /**
     * guest hello
     */
    @POST("/live/guest/helo")
    LiveData<ApiResult> guestHello(@Body BaseParam<LiveParam> param);

    /**
     * guest hang up the call
     */
    @POST("/live/guest/hangup")
    LiveData<ApiResult<GuestList>> guestHangup(@Body BaseParam<LiveParam> param);

    /**
     * host hang up the guest
     */
    @POST("/live/guest/hangup/by/host")
    LiveData<ApiResult<GuestList>> hostHangup(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * join the call
     */
    @POST("/live/guest/join")
    LiveData<ApiResult<GuestList>> join(@Body BaseParam<GuestLiveJoinParam> param);

    /**
     * host accept the guest call invitation
     */
    @POST("/live/guest/join/accept")
    LiveData<ApiResult<GuestList>> accept(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * host  reject the guest call invitation
     */
    @POST("/live/guest/join/reject")
    LiveData<ApiResult<GuestList>> reject(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * cancel silently
     */
    @POST("/live/guest/join/cancel")
    Call<ApiResult<GuestList>> cancelSilently(@Body BaseParam<LiveParam> param);


    /**
     * guest hang up the call silently
     */
    @POST("/live/guest/hangup")
    Call<ApiResult<GuestList>> guestHangupSilently(@Body BaseParam<LiveParam> param);

    /**
     * host hello to guest
     */
    @POST("/live/guest/ehlo")
    LiveData<ApiResult> hostHello(@Body BaseParam<HostHelloParam> param);


    /**
     * touch
     */
    @POST("/live/guest/touch")
    Call<ApiResult> touch(@Body BaseParam<LiveParam> param);


}
