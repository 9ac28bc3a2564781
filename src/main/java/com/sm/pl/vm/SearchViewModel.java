/*
 * Wraps two AnchorService list requests, one for recommended anchors and one for a keyword search,
 * each returning the LiveData of the ApiClient call.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.SearchParam;
import com.sm.pl.data.http.service.AnchorService;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.ApiClient;

import java.util.List;

public class SearchViewModel extends ViewModel {
    public LiveData<ApiResult<List<Anchor>>> fetchSearchRecommendAnchors2(int pn, int limit) {
        PageParam param = new PageParam(pn, limit);
        return ApiClient.create(AnchorService.class).fetchSearchRecommendAnchors(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<Anchor>>> searchAnchors2(int pn, int limit, String keyword) {
        // The keyword goes into SearchParam together with the paging values.
        SearchParam param = new SearchParam(pn, limit, keyword);
        return ApiClient.create(AnchorService.class).searchAnchors(new BaseParam<>(param));
    }

}
