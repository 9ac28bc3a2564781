package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CancelInvitationParam;
import com.sm.pl.data.http.param.LivePageParam;
import com.sm.pl.data.http.param.LiveParam;
import com.sm.pl.data.http.param.LiveTargetUserParam;
import com.sm.pl.data.http.param.PkPageParam;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.PkGrade;
import com.sm.pl.data.model.PkRecord;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * PK 对战
 */
public interface PkService {

    /**
     * invite the host of userId (0: a random match)
     */
    @POST("/pk/invite")
    LiveData<ApiResult<PkData>> invite(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * cancel the invitation or match the live sent
     */
    @POST("/pk/cancel")
    LiveData<ApiResult> cancel(@Body BaseParam<CancelInvitationParam> param);

    /**
     * accept the invitation of userId
     */
    @POST("/pk/accept")
    LiveData<ApiResult<PkData>> accept(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * refuse the invitation of userId
     */
    @POST("/pk/reject")
    LiveData<ApiResult> reject(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * the PK the live is in
     */
    @POST("/pk/get")
    LiveData<ApiResult<PkData>> fetchPk(@Body BaseParam<LiveTargetUserParam> param);

    @POST("/pk/giveup")
    LiveData<ApiResult> giveup(@Body BaseParam<LiveParam> param);

    @POST("/pk/quit")
    LiveData<ApiResult> quit(@Body BaseParam<LiveParam> param);

    /**
     * poll while a PK lasts; F_NOT_FOUND once it is over
     */
    @POST("/pk/touch")
    Call<ApiResult> touch(@Body BaseParam<LiveParam> param);

    /**
     * hosts that can be invited, with their PK grades
     */
    @POST("/pk/grade/list")
    LiveData<ApiResult<List<PkGrade>>> fetchPkGrades(@Body BaseParam<LivePageParam> param);

    @POST("/pk/grade/search")
    LiveData<ApiResult<List<PkGrade>>> searchPkGrades(@Body BaseParam<PkPageParam> param);

    @POST("/pk/record/list")
    LiveData<ApiResult<List<PkRecord>>> fetchPkRecords(@Body BaseParam<LivePageParam> param);
}
