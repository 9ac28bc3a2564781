package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.ChargeMethodParam;
import com.sm.pl.data.http.param.ChargeOrderParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.UserInfoParam;
import com.sm.pl.data.http.service.WalletService;
import com.sm.pl.data.model.ChargeList;
import com.sm.pl.data.model.ChargeOrderInfo;
import com.sm.pl.data.model.ChargeRecord;
import com.sm.pl.data.model.ChargeSupportedCountry;
import com.sm.pl.data.model.FirstChargeState;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

/**
 * Wallet requests: charge methods and countries, orders, the first-charge state and the charge
 * history. Holds no state: each call sends a new request.
 */
public class WalletViewModel extends ViewModel {

    /**
     * 创建订单
     *
     * @param catalogCode a web channel catalog or a Play SKU id
     * @param buyerTicket the buyer's advertising id
     */
    public LiveData<ApiResult<ChargeOrderInfo>> createOrder(String catalogCode, String buyerTicket) {
        ChargeOrderParam param = new ChargeOrderParam(catalogCode, buyerTicket);
        return ApiClient.create(WalletService.class).createOrder(new BaseParam<>(param));
    }

    /**
     * 首充状态
     */
    public LiveData<ApiResult<FirstChargeState>> fetchFirstChargeState(long userId) {
        return ApiClient.create(WalletService.class).fetchFirstChargeState(new BaseParam<>(new UserInfoParam(userId)));
    }

    /**
     * Google Play 充值方式
     */
    public LiveData<ApiResult<ChargeList>> getBillingMethods() {
        return ApiClient.create(WalletService.class).fetchBillingMethods(new BaseParam<>());
    }

    /**
     * 支持充值渠道的国家
     */
    public LiveData<ApiResult<List<ChargeSupportedCountry>>> getChannelState() {
        return ApiClient.create(WalletService.class).fetchChannelState(new BaseParam<>());
    }

    /**
     * 某个国家的充值渠道
     */
    public LiveData<ApiResult<ChargeList>> getChargeMethods(String countryCode) {
        return ApiClient.create(WalletService.class).fetchChargeMethods(new BaseParam<>(new ChargeMethodParam(countryCode)));
    }

    /**
     * 充值记录
     */
    public LiveData<ApiResult<List<ChargeRecord>>> getChargeRecords(int offset, int limit) {
        return ApiClient.create(WalletService.class).fetchChargeRecords(new BaseParam<>(new PageParam(offset, limit)));
    }
}
