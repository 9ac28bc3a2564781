/*
 * Retrofit interface for prop and blind-box endpoints. All of them are POSTs with BaseParam bodies
 * that answer LiveData of ApiResult. Sending, starting, voting on and opening a blind box are
 * separate calls, each taking its own body class. Records and the list of possible gifts are
 * fetched separately.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.PropsDetailParam;
import com.sm.pl.data.http.param.SendBlindboxParam;
import com.sm.pl.data.http.param.StartBlindboxParam;
import com.sm.pl.data.model.BlindboxGift;
import com.sm.pl.data.model.BlindboxRecord;
import com.sm.pl.data.model.Props;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 道具：盲盒
 */
public interface PropsService {

    /**
     * Looks up one prop by its string id and answers the nested Props.Detail type.
     */
    @POST("/prop/detail")
    LiveData<ApiResult<Props.Detail>> fetchPropsDetail(@Body BaseParam<PropsDetailParam> param);

    /**
     * a viewer sends a blind box to the host
     */
    @POST("/prop/blindbox/send")
    LiveData<ApiResult> sendBlindbox(@Body BaseParam<SendBlindboxParam> param);

    /**
     * the host starts the viewers' vote, or opens the box at once
     */
    @POST("/prop/blindbox/start")
    LiveData<ApiResult> startBlindbox(@Body BaseParam<StartBlindboxParam> param);

    /**
     * The vote and open bodies are keyed by blindboxId, like the start body.
     */
    @POST("/prop/blindbox/vote")
    LiveData<ApiResult> voteBlindbox(@Body BaseParam<VoteBlindboxParam> param);

    @POST("/prop/blindbox/open")
    LiveData<ApiResult> openBlindbox(@Body BaseParam<OpenBlindboxParam> param);

    /**
     * Records are paged with PageParam.
     */
    @POST("/prop/blindbox/record/list")
    LiveData<ApiResult<List<BlindboxRecord>>> fetchBlindboxRecords(@Body BaseParam<PageParam> param);

    /**
     * the gifts a blind box can hold
     */
    @POST("/prop/blindbox/gift/list")
    LiveData<ApiResult<List<BlindboxGift>>> fetchBlindboxGifts(@Body BaseParam param);
}
