/*
 * Declares the Retrofit POST endpoints behind a live broadcast. They cover preparing, starting and
 * stopping a broadcast; reporting the anchor's location; switching a room to a private session and
 * reading its charge tiers; entering a room by the free, ticket, timed-charge or passphrase route;
 * leaving it; and listing the audience, administrators and stickers. Every method wraps its
 * arguments in BaseParam as the request body and returns an ApiResult observed through LiveData.
 * The first timed-charge entry returns LiveEntryData like the other entries, while the repeated
 * per-minute charge returns PayPriceMinuteData. prepare and fetchEffect send a BaseParam without a
 * type argument. entryTicketLive takes the same EntryLiveParam as the free entry, while
 * entryPwdLive takes EntryTicketLiveParam.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CheckParam;
import com.sm.pl.data.http.param.EntryLiveParam;
import com.sm.pl.data.http.param.EntryTicketLiveParam;
import com.sm.pl.data.http.param.ExitLiveParam;
import com.sm.pl.data.http.param.LiveOffParam;
import com.sm.pl.data.http.param.LiveOnParam;
import com.sm.pl.data.http.param.LivePageParam;
import com.sm.pl.data.http.param.SecretLiveChangeParam;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveOnData;
import com.sm.pl.data.model.LivePrepare;
import com.sm.pl.data.model.PayPriceMinuteData;
import com.sm.pl.data.model.SecretLiveData;
import com.sm.pl.data.model.UserRelation;
import com.sm.pl.effect.FaceEffectInfo;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 直播过程对应的API
 */
public interface LiveService {


    /**
     * 直播准备
     */
    @POST("/live/prepare")
    LiveData<ApiResult<LivePrepare>> prepare(@Body BaseParam param);

    /**
     * Reports the anchor's location in a CheckParam body. The payload is declared as Object, so
     * callers get no typed data beyond the ApiResult wrapper.
     */
    @POST("/live/updateAnchorLocation")
    LiveData<ApiResult<Object>> uploadLocation(@Body BaseParam<CheckParam> param);

    /**
     * 开播
     */
    @POST("/live/on")
    LiveData<ApiResult<LiveEntryData>> liveOn(@Body BaseParam<LiveOnParam> param);

    /**
     * 下播
     */
    @POST("/live/off")
    LiveData<ApiResult<LiveEntryData>> liveOff(@Body BaseParam<LiveOffParam> param);

    /**
     * 秘密单聊开启关闭
     */
    @POST("/live/trans2privacy")
    LiveData<ApiResult<LiveOnData>> secretLiveChange(@Body BaseParam<SecretLiveChangeParam> param);

    /**
     * 秘密单聊的扣费档位
     */
    @POST("/live/getPrivacyIncome")
    LiveData<ApiResult<SecretLiveData>> getSecretLiveData(@Body BaseParam<SecretLiveChangeParam> param);

    /**
     * 没有门票入场 & 入秀场
     */
    @POST("/live/entry")
    LiveData<ApiResult<LiveEntryData>> entryLive(@Body BaseParam<EntryLiveParam> param);

    /**
     * 门票入场
     */
    @POST("/live/pay/price")
    LiveData<ApiResult<LiveEntryData>> entryTicketLive(@Body BaseParam<EntryLiveParam> param);

    /**
     * 第一次时间扣费入场
     */
    @POST("/live/pay/price/minute/first")
    LiveData<ApiResult<LiveEntryData>> firstEntryTimeChargeLive(@Body BaseParam<EntryLiveParam> param);

    /**
     * 普通时间扣费入场
     */
    @POST("/live/pay/price/minute")
    LiveData<ApiResult<PayPriceMinuteData>> entryTimeChargeLive(@Body BaseParam<EntryLiveParam> param);

    /**
     * 密码入场
     */
    @POST("/live/pay/passphrase")
    LiveData<ApiResult<LiveEntryData>> entryPwdLive(@Body BaseParam<EntryTicketLiveParam> param);

    /**
     * 退出直播间
     */
    @POST("/live/exit")
    LiveData<ApiResult> exitLive(@Body BaseParam<ExitLiveParam> param);

    /**
     * fetch audience countList in live
     */
    @POST("/live/audiences")
    LiveData<ApiResult<List<UserRelation>>> fetchAudiences(@Body BaseParam<LivePageParam> param);

    /**
     * fetch administrator userList in live
     */
    @POST("/live/administers")
    LiveData<ApiResult<List<UserRelation>>> fetchAdmins(@Body BaseParam<LivePageParam> param);

    /**
     * fetch effectList
     */
    @POST("/stickers/getList")
    LiveData<ApiResult<List<FaceEffectInfo>>> fetchEffect(@Body BaseParam param);

}
