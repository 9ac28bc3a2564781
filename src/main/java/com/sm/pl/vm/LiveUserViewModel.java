/*
 * Sends requests about one user in a live through LiveUserService. Each method pairs liveId with
 * userId in its own param type, wraps it in BaseParam and returns LiveData for the caller to
 * observe. Nothing is cached or shared between calls.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.ForbidParam;
import com.sm.pl.data.http.param.KickParam;
import com.sm.pl.data.http.param.LiveUserInfoParam;
import com.sm.pl.data.http.param.SetAdminParam;
import com.sm.pl.data.http.service.LiveUserService;
import com.sm.pl.data.model.LiveUserInfo;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;

public class LiveUserViewModel extends ViewModel {

    public LiveData<ApiResult<LiveUserInfo>> fetchUserInfo2(long liveId, long userId) {
        // Only this call returns typed user info; the forbid, admin and kick results carry no
        // typed payload.
        LiveUserInfoParam param = new LiveUserInfoParam(liveId, userId);
        return ApiClient.create(LiveUserService.class).fetchUserInfo(new BaseParam<>(param));
    }

    public LiveData<ApiResult> forbidUser(long liveId, long userId) {
        ForbidParam param = new ForbidParam(liveId, userId);
        return ApiClient.create(LiveUserService.class).forbid(new BaseParam<>(param));
    }

    public LiveData<ApiResult> setAdmin2(long liveId, long userId, boolean isAdmin) {
        // isAdmin travels in the param, so the same call covers both the true and the false case.
        SetAdminParam param = new SetAdminParam(liveId, userId, isAdmin);
        return ApiClient.create(LiveUserService.class).setAdmin(new BaseParam<>(param));
    }

    public LiveData<ApiResult> kickUser(long liveId, long userId) {
        KickParam param = new KickParam(liveId, userId);
        return ApiClient.create(LiveUserService.class).kick(new BaseParam<>(param));
    }
}
