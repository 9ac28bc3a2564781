/*
 * Wraps the PK endpoints of PkService for the UI. Each method packs its arguments into a request
 * parameter object, wraps that in a BaseParam and returns whatever the matching PkService call
 * returns. The class keeps no fields, so calls share no state and may be made in any order. Every
 * method but touchPk goes through ApiClient and returns LiveData for the caller to observe.
 * touchPk goes through SyncApiClient and returns a Retrofit Call that the caller must run itself.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CancelInvitationParam;
import com.sm.pl.data.http.param.LivePageParam;
import com.sm.pl.data.http.param.LiveParam;
import com.sm.pl.data.http.param.LiveTargetUserParam;
import com.sm.pl.data.http.param.PkPageParam;
import com.sm.pl.data.http.service.PkService;
import com.sm.pl.data.model.PkData;
import com.sm.pl.data.model.PkGrade;
import com.sm.pl.data.model.PkRecord;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.SyncApiClient;
import com.sm.pl.net.api.ApiClient;

import java.util.List;

import retrofit2.Call;

public class PkViewModel extends ViewModel {
    public LiveData<ApiResult<PkData>> invitePk(long userId, long targetId) {
        LiveTargetUserParam param = new LiveTargetUserParam(userId, targetId);
        return ApiClient.create(PkService.class).invite(new BaseParam<>(param));
    }

    public LiveData<ApiResult> giveUpPk(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.create(PkService.class).giveup(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<PkGrade>>> searchPkGrades2(long st, String et, int pn, int limit) {
        // PkPageParam takes its arguments in the order st, pn, limit, et, which is not the
        // method's order, so et moves to the last slot.
        PkPageParam param = new PkPageParam(st, pn, limit, et);
        return ApiClient.create(PkService.class).searchPkGrades(new BaseParam<>(param));
    }

    public LiveData<ApiResult<PkData>> acceptPk(long toUserId, long pkId) {
        // invitePk, acceptPk, rejectPk and fetchPk2 all use LiveTargetUserParam. Here and in
        // rejectPk and fetchPk2 its second slot holds a PK id, while in invitePk it holds the
        // target user id.
        LiveTargetUserParam param = new LiveTargetUserParam(toUserId, pkId);
        return ApiClient.create(PkService.class).accept(new BaseParam<>(param));
    }

    public LiveData<ApiResult> cancelPk(long fromUserId) {
        CancelInvitationParam param = new CancelInvitationParam(fromUserId);
        return ApiClient.create(PkService.class).cancel(new BaseParam<>(param));
    }

    /**
     * The Call is returned unexecuted: nothing is sent until the caller calls execute or enqueue
     * on it, and a Retrofit Call can be run only once.
     */
    public Call<ApiResult> touchPk(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return SyncApiClient.create(PkService.class).touch(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<PkGrade>>> fetchPkGrades2(long liveId, int pn, int limit) {
        LivePageParam param = new LivePageParam(liveId, pn, limit);
        return ApiClient.create(PkService.class).fetchPkGrades(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<PkRecord>>> fetchPkRecords2(long userId, int pn, int limit) {
        // The user id goes into the same LivePageParam type that fetchPkGrades2 fills with a live
        // id.
        LivePageParam param = new LivePageParam(userId, pn, limit);
        return ApiClient.create(PkService.class).fetchPkRecords(new BaseParam<>(param));
    }

    public LiveData<ApiResult> quitPk(long livdId) {
        LiveParam param = new LiveParam(livdId);
        return ApiClient.create(PkService.class).quit(new BaseParam<>(param));
    }

    public LiveData<ApiResult> rejectPk(long toUserId, long pkId) {
        LiveTargetUserParam param = new LiveTargetUserParam(toUserId, pkId);
        return ApiClient.create(PkService.class).reject(new BaseParam<>(param));
    }

    public LiveData<ApiResult<PkData>> fetchPk2(long userId, long pkId) {
        LiveTargetUserParam param = new LiveTargetUserParam(userId, pkId);
        return ApiClient.create(PkService.class).fetchPk(new BaseParam<>(param));
    }
}
