/*
 * Wraps the ShopService store endpoints. The fetch methods send an empty BaseParam, while the
 * others buy or equip items through a parameter object. Each method returns the LiveData of the
 * ApiClient call, and no state is kept between calls.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.StoreCodeParam;
import com.sm.pl.data.http.param.UseStoreParam;
import com.sm.pl.data.http.service.ShopService;
import com.sm.pl.data.model.StoreItemData;
import com.sm.pl.data.model.VipData;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.ApiClient;

public class ShopViewModel extends ViewModel {

    public LiveData<ApiResult<StoreItemData>> fetchHeadwearStore() {
        return ApiClient.create(ShopService.class).headwearStore(new BaseParam<>());
    }

    public LiveData<ApiResult<StoreItemData>> fetchCarStore() {
        return ApiClient.create(ShopService.class).carStore(new BaseParam<>());
    }

    public LiveData<ApiResult<VipData>> fetchVipStore() {
        // The VIP store returns VipData, while the other stores and fetchMyCar return
        // StoreItemData.
        return ApiClient.create(ShopService.class).vipStore(new BaseParam<>());
    }

    public LiveData<ApiResult<StoreItemData>> fetchBubbleStore() {
        return ApiClient.create(ShopService.class).bubbleStore(new BaseParam<>());
    }

    public LiveData<ApiResult> buyBubble2(int id, int propCnt) {
        // Bubble, headwear and car purchases each pass an item id and a count into StoreCodeParam.
        StoreCodeParam param = new StoreCodeParam(id, propCnt);
        return ApiClient.create(ShopService.class).buyBubble(new BaseParam<>(param));
    }

    public LiveData<ApiResult> buyHeadwear2(int id, int propCount) {
        StoreCodeParam param = new StoreCodeParam(id, propCount);
        return ApiClient.create(ShopService.class).buyHeadwear(new BaseParam<>(param));
    }

    public LiveData<ApiResult> buyVip2(int id) {
        // VIP purchase uses the one-argument StoreCodeParam constructor, so no count is sent.
        StoreCodeParam param = new StoreCodeParam(id);
        return ApiClient.create(ShopService.class).buyVip(new BaseParam<>(param));
    }

    public LiveData<ApiResult<StoreItemData>> fetchMyCar() {
        return ApiClient.create(ShopService.class).myCar(new BaseParam<>());
    }

    public LiveData<ApiResult> useCar2(int id, boolean use) {
        // The use flag goes into UseStoreParam with the car id, and the same request serves both
        // true and false.
        UseStoreParam param = new UseStoreParam(id, use);
        return ApiClient.create(ShopService.class).useCar(new BaseParam<>(param));
    }

    public LiveData<ApiResult> buyCar2(int id, int propCnt) {
        StoreCodeParam param = new StoreCodeParam(id, propCnt);
        return ApiClient.create(ShopService.class).buyCar(new BaseParam<>(param));
    }
}
