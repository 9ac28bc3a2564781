package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.BillingPurchaseAckParam;
import com.sm.pl.data.http.param.ChargeMethodParam;
import com.sm.pl.data.http.param.ChargeOrderParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.UserInfoParam;
import com.sm.pl.data.model.ChargeList;
import com.sm.pl.data.model.ChargeOrderInfo;
import com.sm.pl.data.model.ChargeRecord;
import com.sm.pl.data.model.ChargeSupportedCountry;
import com.sm.pl.data.model.FirstChargeState;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 钱包
 */
public interface WalletService {

    /**
     * hand a paid Google Play purchase to the server, which credits it, before it is consumed
     */
    @POST("/wallet/billing/ack")
    Call<ApiResult> ackBillingPurchase(@Body BaseParam<BillingPurchaseAckParam> param);

    /**
     * create a charge order for a catalog or a Play SKU; the answer carries the payment page url
     * and the transaction id
     */
    @POST("/wallet/order/create")
    LiveData<ApiResult<ChargeOrderInfo>> createOrder(@Body BaseParam<ChargeOrderParam> param);

    /**
     * whether the user has not charged yet (first-charge reward offered)
     */
    @POST("/wallet/firstcharge/state")
    LiveData<ApiResult<FirstChargeState>> fetchFirstChargeState(@Body BaseParam<UserInfoParam> param);

    /**
     * the Google Play charge methods and their catalogs (SKU ids)
     */
    @POST("/wallet/billing/methods")
    LiveData<ApiResult<ChargeList>> fetchBillingMethods(@Body BaseParam param);

    /**
     * the countries that have web charge channels
     */
    @POST("/wallet/channel/state")
    LiveData<ApiResult<List<ChargeSupportedCountry>>> fetchChannelState(@Body BaseParam param);

    /**
     * the web charge channels of one country and their catalogs
     */
    @POST("/wallet/charge/methods")
    LiveData<ApiResult<ChargeList>> fetchChargeMethods(@Body BaseParam<ChargeMethodParam> param);

    /**
     * a page of the user's charge history, newest first
     */
    @POST("/wallet/charge/records")
    LiveData<ApiResult<List<ChargeRecord>>> fetchChargeRecords(@Body BaseParam<PageParam> param);
}
