/*
 * Sends guest-related requests for a live session through GuestLiveService. Most methods return
 * LiveData from ApiClient, which the caller observes. guestHangupSilently2, touch2 and
 * cancelSilently2 instead return a Retrofit Call from SyncApiClient, which sends nothing until the
 * caller executes or enqueues it. Each request body is a small param wrapped in BaseParam, and no
 * state is kept between calls.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.GuestLiveJoinParam;
import com.sm.pl.data.http.param.HostHelloParam;
import com.sm.pl.data.http.param.LiveParam;
import com.sm.pl.data.http.param.LiveTargetUserParam;
import com.sm.pl.data.http.service.GuestLiveService;
import com.sm.pl.data.model.GuestList;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.SyncApiClient;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.Call;

public class GuestLiveViewModel extends ViewModel {

    public Call<ApiResult<GuestList>> guestHangupSilently2(long id) {
        // The id is wrapped in a LiveParam, the same type used for live ids elsewhere here.
        LiveParam param = new LiveParam(id);
        return SyncApiClient.create(GuestLiveService.class).guestHangupSilently(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GuestList>> join2(long liveId, boolean isNotify) {
        // isNotify travels in the join param together with the live id.
        GuestLiveJoinParam param = new GuestLiveJoinParam(liveId, isNotify);
        return ApiClient.create(GuestLiveService.class).join(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GuestList>> accept2(long liveId, long userId) {
        // accept2 and hostHangup2 both name one user in a live through LiveTargetUserParam.
        LiveTargetUserParam param = new LiveTargetUserParam(liveId, userId);
        return ApiClient.create(GuestLiveService.class).accept(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GuestList>> cancel2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.create(GuestLiveService.class).cancel(new BaseParam<>(param));
    }

    public Call<ApiResult> touch2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        // The Call carries an untyped ApiResult; the caller picks execute() for a blocking result
        // or enqueue() for a callback.
        return SyncApiClient.create(GuestLiveService.class).touch(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GuestList>> fetchGuests2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.create(GuestLiveService.class).fetchGuests(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GuestList>> guestHangup2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.create(GuestLiveService.class).guestHangup(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GuestList>> hostHangup2(long liveId, long userId) {
        LiveTargetUserParam param = new LiveTargetUserParam(liveId, userId);
        return ApiClient.create(GuestLiveService.class).hostHangup(new BaseParam<>(param));
    }

    public LiveData<ApiResult> hostHello2(long liveId, long userId) {
        // hostHello2 sends HostHelloParam with a user id, while guestHello2 sends only the live
        // id; neither result has a typed payload.
        HostHelloParam param = new HostHelloParam(liveId, userId);
        return ApiClient.create(GuestLiveService.class).hostHello(new BaseParam<>(param));
    }
    public LiveData<ApiResult> guestHello2(long liveId) {
        LiveParam param = new LiveParam(liveId);
        return ApiClient.create(GuestLiveService.class).guestHello(new BaseParam<>(param));
    }

    public Call<ApiResult<GuestList>> cancelSilently2(long liveId) {
        // Builds the same LiveParam as cancel2, but returns a Call, so the caller decides when and
        // on which thread it runs.
        LiveParam param = new LiveParam(liveId);
        return SyncApiClient.create(GuestLiveService.class).cancelSilently(new BaseParam<>(param));
    }
}
