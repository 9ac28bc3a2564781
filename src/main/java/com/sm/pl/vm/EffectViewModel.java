/*
 * Loads the list of face effects from LiveService and hands the caller LiveData holding an
 * ApiResult to observe.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.service.LiveService;
import com.sm.pl.effect.FaceEffectInfo;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

public class EffectViewModel extends ViewModel {

    public LiveData<ApiResult<List<FaceEffectInfo>>> loadEffects(){
        // The request carries a bare BaseParam with no inner param, unlike most requests that wrap
        // a payload.
        BaseParam param = new BaseParam();
        return  ApiClient.create(LiveService.class).fetchEffect(param);
    }
}
