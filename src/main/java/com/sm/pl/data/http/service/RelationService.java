/*
 * Retrofit interface for user relations and contact lists. Each endpoint is a POST with a
 * BaseParam body, and its answer arrives as LiveData of ApiResult. Follow, black and dislike share
 * OnoffParam, where one flag switches the relation on or off for a user id.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.ContactPageParam;
import com.sm.pl.data.http.param.FollowNewRecommendHostParam;
import com.sm.pl.data.http.param.OnoffParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.model.LiveUser;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 关注、拉黑、不喜欢
 */
public interface RelationService {

    /**
     * follow (on) or unfollow a user
     */
    @POST("/relation/follow")
    LiveData<ApiResult> follow(@Body BaseParam<OnoffParam> param);

    /**
     * follow the hosts recommended after registration
     */
    @POST("/relation/follow/batch")
    LiveData<ApiResult<Object>> followNewRecommendAnchors(@Body BaseParam<FollowNewRecommendHostParam> param);

    /**
     * block (on) or unblock a user
     */
    @POST("/relation/black")
    LiveData<ApiResult> black(@Body BaseParam<OnoffParam> param);

    /**
     * Takes the same OnoffParam as follow and black, so on set to false turns the dislike off.
     */
    @POST("/relation/dislike")
    LiveData<ApiResult> dislike(@Body BaseParam<OnoffParam> param);

    /**
     * Follows and fans are paged with ContactPageParam, while the blacklist uses plain PageParam.
     */
    @POST("/relation/follow/list")
    LiveData<ApiResult<List<LiveUser>>> fetchFollows(@Body BaseParam<ContactPageParam> param);

    @POST("/relation/fans/list")
    LiveData<ApiResult<List<LiveUser>>> fetchFans(@Body BaseParam<ContactPageParam> param);

    /**
     * the signed-in user's blacklist
     */
    @POST("/relation/black/list")
    LiveData<ApiResult<List<LiveUser>>> fetchBlacklist(@Body BaseParam<PageParam> param);
}
