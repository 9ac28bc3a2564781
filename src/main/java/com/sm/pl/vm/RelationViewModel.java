/*
 * Wraps the RelationService endpoints for follow, block and dislike, and for the contact lists,
 * returning the LiveData of each ApiClient call. Both follow methods also report the follow to
 * AnalyticsTracker before making the request, but only when turning a follow on. Unfollows and the
 * other actions are sent without tracking. No state is kept between calls.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.ContactPageParam;
import com.sm.pl.data.http.param.FollowNewRecommendHostParam;
import com.sm.pl.data.http.param.OnoffParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.service.RelationService;
import com.sm.pl.data.model.LiveUser;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class RelationViewModel extends ViewModel {
    public LiveData<ApiResult<Object>> followNewRecommendHosts(List<Long> hostIds, boolean on) {
        // Tracking runs before the request is made and does not depend on its result, so a follow
        // is reported even if the server call later fails.
        if (on) {
            AnalyticsTracker.getInstance().trackFollowAnchor(hostIds);
        }

        FollowNewRecommendHostParam param = new FollowNewRecommendHostParam(hostIds, on);
        return ApiClient.create(RelationService.class).followNewRecommendAnchors(new BaseParam<>(param));
    }

    public LiveData<ApiResult> followUser(boolean on, long userId) {
        if (on) {
            // trackFollowAnchor takes a list, so the single id is wrapped in a one-element list to
            // reuse the path used for bulk follows.
            List<Long> lst = new ArrayList<>(1);
            lst.add(userId);
            AnalyticsTracker.getInstance().trackFollowAnchor(lst);
        }

        // The same OnoffParam type carries the on flag for follow, black and dislike. The service
        // method that is called decides which relation changes.
        OnoffParam param = new OnoffParam(on, userId);
        return ApiClient.create(RelationService.class).follow(new BaseParam<>(param));
    }

    public LiveData<ApiResult> blackUser(boolean on, long userId) {
        OnoffParam param = new OnoffParam(on, userId);
        return ApiClient.create(RelationService.class).black(new BaseParam<>(param));
    }

    public LiveData<ApiResult> dislikeUser(boolean on, long userId) {
        OnoffParam param = new OnoffParam(on, userId);
        return ApiClient.create(RelationService.class).dislike(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<LiveUser>>> fetchFans2(long userId, int usid, int pn) {
        // Fans and follows use the same ContactPageParam, with userId, usid and pn passed through
        // unchanged.
        ContactPageParam param = new ContactPageParam(userId, usid, pn);
        return ApiClient.create(RelationService.class).fetchFans(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<LiveUser>>> fetchFollows2(long userId, int usid, int pn) {
        ContactPageParam param = new ContactPageParam(userId, usid, pn);
        return ApiClient.create(RelationService.class).fetchFollows(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<LiveUser>>> fetchBlacklist2(int pn, int limit) {
        PageParam param = new PageParam(pn, limit);
        return ApiClient.create(RelationService.class).fetchBlacklist(new BaseParam<>(param));
    }
}
