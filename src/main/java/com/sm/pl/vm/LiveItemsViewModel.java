/*
 * Fetches the user's live items and applies a recommend card through LiveItemsService, returning
 * LiveData of ApiResult for the caller to observe.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.UseItemParam;
import com.sm.pl.data.http.service.LiveItemsService;
import com.sm.pl.data.model.UserLiveItems;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;

public class LiveItemsViewModel extends ViewModel {

    public LiveData<ApiResult<UserLiveItems>> loadLiveItems(){
        // The item list request carries no inner param, only a bare BaseParam.
        BaseParam param = new BaseParam();
        return ApiClient.create(LiveItemsService.class).fetchLiveItems(param);
    }

    public LiveData<ApiResult> useRecommendCard(UseItemParam useItemParam) {
        // The caller builds the UseItemParam itself; only the BaseParam wrapping happens here.
        return ApiClient.create(LiveItemsService.class).useRecommendCardItem(new BaseParam<>(useItemParam));
    }
}
