package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.UseItemParam;
import com.sm.pl.data.model.BaseItemsExtraInfo;
import com.sm.pl.data.model.UserLiveItems;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * live items API
 */
public interface LiveItemsService {

    //fetch items
    @POST("/prop/listV2")
    LiveData<ApiResult<UserLiveItems>> fetchLiveItems(@Body BaseParam param);

    //items extra info
    @POST("/prop/getExtraInfo")
    LiveData<ApiResult<BaseItemsExtraInfo>> fetchLiveItemsExtraInfo(@Body BaseParam<UseItemParam> param);

    //use recommend card item
    @POST("/prop/useRecommendCard")
    LiveData<ApiResult> useRecommendCardItem(@Body BaseParam<UseItemParam> param);


}
