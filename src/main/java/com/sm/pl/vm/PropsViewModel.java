/*
 * Wraps the blind box and props detail endpoints of PropsService. Each method builds a parameter
 * object from its arguments, wraps it in a BaseParam and returns the LiveData that the
 * PropsService call gives back through ApiClient. No fields are kept, so the calls are independent
 * of each other and need no set order.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.PropsDetailParam;
import com.sm.pl.data.http.param.SendBlindboxParam;
import com.sm.pl.data.http.param.StartBlindboxParam;
import com.sm.pl.data.http.service.OpenBlindboxParam;
import com.sm.pl.data.http.service.PropsService;
import com.sm.pl.data.http.service.VoteBlindboxParam;
import com.sm.pl.data.model.BlindboxGift;
import com.sm.pl.data.model.BlindboxRecord;
import com.sm.pl.data.model.Props;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.ApiClient;

import java.util.List;

public class PropsViewModel extends ViewModel {
    /**
     * The ids list goes into VoteBlindboxParam as given, together with the PK id.
     */
    public LiveData<ApiResult> voteBlindbox2(long pkId, List<String> ids) {
        VoteBlindboxParam param = new VoteBlindboxParam(pkId, ids);
        return ApiClient.create(PropsService.class).voteBlindbox(new BaseParam<>(param));
    }

    public LiveData<ApiResult> startBlindbox2(long pkId, boolean all) {
        StartBlindboxParam param = new StartBlindboxParam(pkId, all);
        return ApiClient.create(PropsService.class).startBlindbox(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<BlindboxGift>>> fetchBlindboxGifts2() {
        // Sends a BaseParam built with no payload, because this request takes no arguments.
        return ApiClient.create(PropsService.class).fetchBlindboxGifts(new BaseParam<>());
    }

    public LiveData<ApiResult<List<BlindboxRecord>>> fetchBlindboxRecords2(int pn, int limit) {
        // The paging values go into PageParam, the same type used by fetchBlacklist2 and
        // fetchSearchRecommendAnchors2.
        PageParam param = new PageParam(pn, limit);
        return ApiClient.create(PropsService.class).fetchBlindboxRecords(new BaseParam<>(param));
    }

    public LiveData<ApiResult> openBlindbox2(long blindboxId) {
        OpenBlindboxParam param = new OpenBlindboxParam(blindboxId);
        return ApiClient.create(PropsService.class).openBlindbox(new BaseParam<>(param));
    }

    /**
     * toUserId is a String here, while propsId and propsNum are longs. All three go into
     * SendBlindboxParam in this order.
     */
    public LiveData<ApiResult> sendBlindbox2(long propsId, long propsNum, String toUserId) {
        SendBlindboxParam param = new SendBlindboxParam(propsId, propsNum, toUserId);
        return ApiClient.create(PropsService.class).sendBlindbox(new BaseParam<>(param));
    }

    public LiveData<ApiResult<Props.Detail>> fetchPropsDetail2(String propId) {
        PropsDetailParam param = new PropsDetailParam(propId);
        return ApiClient.create(PropsService.class).fetchPropsDetail(new BaseParam<>(param));
    }
}
