/*
 * Retrofit interface for the shop. Each endpoint is a POST with a BaseParam body and answers
 * LiveData of ApiResult. Each item kind has a list call with a raw body and a buy call taking
 * StoreCodeParam. Cars also have calls for the owned list and for use.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.StoreCodeParam;
import com.sm.pl.data.http.param.UseStoreParam;
import com.sm.pl.data.model.StoreItemData;
import com.sm.pl.data.model.VipData;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 商城：头饰、座驾、气泡、VIP，用钻石购买
 */
public interface ShopService {

    @POST("/shop/headwear/list")
    LiveData<ApiResult<StoreItemData>> headwearStore(@Body BaseParam param);

    @POST("/shop/car/list")
    LiveData<ApiResult<StoreItemData>> carStore(@Body BaseParam param);

    @POST("/shop/bubble/list")
    LiveData<ApiResult<StoreItemData>> bubbleStore(@Body BaseParam param);

    /**
     * The VIP list answers VipData instead of the StoreItemData that the other lists share.
     */
    @POST("/shop/vip/list")
    LiveData<ApiResult<VipData>> vipStore(@Body BaseParam param);

    @POST("/shop/headwear/buy")
    LiveData<ApiResult> buyHeadwear(@Body BaseParam<StoreCodeParam> param);

    @POST("/shop/car/buy")
    LiveData<ApiResult> buyCar(@Body BaseParam<StoreCodeParam> param);

    @POST("/shop/bubble/buy")
    LiveData<ApiResult> buyBubble(@Body BaseParam<StoreCodeParam> param);

    /**
     * Build the StoreCodeParam with the id-only constructor, so its count stays null.
     */
    @POST("/shop/vip/buy")
    LiveData<ApiResult> buyVip(@Body BaseParam<StoreCodeParam> param);

    /**
     * the signed-in user's cars
     */
    @POST("/shop/car/mine")
    LiveData<ApiResult<StoreItemData>> myCar(@Body BaseParam param);

    /**
     * ride (use) a car, or stop
     */
    @POST("/shop/car/use")
    LiveData<ApiResult> useCar(@Body BaseParam<UseStoreParam> param);
}
