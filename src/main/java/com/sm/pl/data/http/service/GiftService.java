package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.GiftParam;
import com.sm.pl.data.http.param.GiftRankParam;
import com.sm.pl.data.http.param.GiftReceivedParam;
import com.sm.pl.data.http.param.HostLiveFinishUser;
import com.sm.pl.data.http.param.SendGiftParam;
import com.sm.pl.data.model.GiftHourRank;
import com.sm.pl.data.model.GiftList;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.GiftReceive;
import com.sm.pl.data.model.GiftSend;
import com.sm.pl.data.model.LiveFinishUser;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 礼物模块对应的API
 */
public interface GiftService {


    /**
     * fetch gift list
     */
    @POST("/gift/list")
    LiveData<ApiResult<GiftList>> fetchGifts(@Body BaseParam<GiftParam> param);

    /**
     * fetch user bag list
     */
    @POST("/gift/list/bag")
    LiveData<ApiResult<GiftList>> fetchBags(@Body BaseParam<GiftParam> param);

    /**
     * send gift
     */
    @POST("/gift/send")
    LiveData<ApiResult<GiftSend>> sendGift(@Body BaseParam<SendGiftParam> param);

    /**
     * send bag
     */
    @POST("/gift/send/bag")
    LiveData<ApiResult> sendBag(@Body BaseParam<SendGiftParam> param);


    /**
     * gift send rank
     */
    @POST("/gift/list/send/rank")
    LiveData<ApiResult<List<GiftRank>>> fetchSentGiftRanks(@Body BaseParam<GiftRankParam> param);


    /**
     * gift receive summary
     */
    @POST("/gift/list/receive/summary")
    LiveData<ApiResult<List<GiftReceive>>> fetchReceivedGifts(@Body BaseParam<GiftReceivedParam> param);


    /**
     * gift receive rank
     */
    @POST("/gift/list/receive/rank")
    LiveData<ApiResult<List<GiftRank>>> fetchReceivedGiftRanks(@Body BaseParam<GiftRankParam> param);


    /**
     * gift hours receive rank
     */
    @POST("/gift/list/receive/rank/with/self")
    LiveData<ApiResult<GiftHourRank>> fetchReceivedGiftHourRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * get user rank in the live
     */
    @POST("/gift/list/send/rank/in/bean/after/live")
    LiveData<ApiResult<List<LiveFinishUser>>> fetchLiveFinishUsers(@Body BaseParam<HostLiveFinishUser> param);


}
