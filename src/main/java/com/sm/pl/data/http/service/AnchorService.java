/*
 * Declares the Retrofit POST endpoints that return anchor lists (follow, nearby, newest, hot, by
 * country, rising star and several recommendation feeds), a single anchor, anchor search results
 * and a face recognition request. Every method sends its arguments as the request body wrapped in
 * BaseParam and receives an ApiResult envelope. Several paths are declared twice: once returning
 * LiveData to be observed, and once returning a plain Call that the caller runs itself.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.AnchorParam;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CountryAnchorParam;
import com.sm.pl.data.http.param.FaceRecognitionParam;
import com.sm.pl.data.http.param.NearbyParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.SearchParam;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.LiveCountry;
import com.sm.pl.data.model.LiveHotData;
import com.sm.pl.data.model.NearbyAnchor;
import com.sm.pl.data.model.RecommendAnchor;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 主播相关的API
 */
public interface AnchorService {

    /**
     * 关注列表
     */
    @POST("/main/list/follow")
    LiveData<ApiResult<List<Anchor>>> fetchFollowAnchors(@Body BaseParam<PageParam> param);

    /**
     * Same path and body as fetchFollowAnchors. The returned Call does nothing until the caller
     * runs execute or enqueue, and one Call instance can run only once, so a retry needs clone.
     */
    @POST("/main/list/follow")
    Call<ApiResult<List<Anchor>>> fetchFollow(@Body BaseParam<PageParam> param);

    /**
     * 附近列表
     */
    @POST("/main/list/nearby")
    LiveData<ApiResult<List<NearbyAnchor>>> fetchNearbyAnchors(@Body BaseParam<NearbyParam> param);

    /**
     * Call twin of fetchNearbyAnchors; both take a NearbyParam body rather than the PageParam that
     * most other list endpoints use.
     */
    @POST("/main/list/nearby")
    Call<ApiResult<List<NearbyAnchor>>> fetchNearby(@Body BaseParam<NearbyParam> param);

    /**
     * 最新上播列表
     */
    @POST("/main/list/new")
    LiveData<ApiResult<List<Anchor>>> fetchNewAnchors(@Body BaseParam<PageParam> param);

    /**
     * Call twin of fetchNewAnchors on the newest-live path, with the same paging body.
     */
    @POST("/main/list/new")
    Call<ApiResult<List<Anchor>>> fetchNew(@Body BaseParam<PageParam> param);

    /**
     * 热度列表
     */
    @POST("/main/list/hot")
    LiveData<ApiResult<LiveHotData>> fetchHotAnchors(@Body BaseParam<PageParam> param);

    /**
     * Call twin of fetchHotAnchors; unlike the other lists, the hot path returns one LiveHotData
     * object, not a list.
     */
    @POST("/main/list/hot")
    Call<ApiResult<LiveHotData>> fetchHot(@Body BaseParam<PageParam> param);

    //国家列表
    @POST("/main/list/country")
    LiveData<ApiResult<List<LiveCountry>>> fetchLiveCountries(@Body BaseParam param);

    /**
     * Lists the anchors of the country carried in CountryAnchorParam.
     */
    @POST("/main/list/anchorByCountry")
    LiveData<ApiResult<List<Anchor>>> fetchCountryAnchors(@Body BaseParam<CountryAnchorParam> param);

    /**
     * Call twin of fetchCountryAnchors, with the same path and body.
     */
    @POST("/main/list/anchorByCountry")
    Call<ApiResult<List<Anchor>>> fetchCountry(@Body BaseParam<CountryAnchorParam> param);

    //最新新秀列表
    @POST("/main/list/risingStar")
    LiveData<ApiResult<List<Anchor>>> fetchRookies(@Body BaseParam<PageParam> param);

    /**
     * Call twin of fetchRookies on the rising-star path, despite the different method name.
     */
    @POST("/main/list/risingStar")
    Call<ApiResult<List<Anchor>>> fetchNewstar(@Body BaseParam<PageParam> param);

    //人脸识别
    @POST("/main/face/recognition")
    Call<ApiResult> faceRecognition(@Body BaseParam<FaceRecognitionParam> param);

    /**
     * 主页点赞页面数据
     */
    @POST("/main/recommend/user/popular")
    LiveData<ApiResult<List<Anchor>>> fetchHomeLikeAnchors(@Body BaseParam<PageParam> param);

    /**
     * 关注页-热门
     */
    @POST("/main/recommend/user/follow")
    LiveData<ApiResult<List<Anchor>>> fetchFollowRecommendAnchors(@Body BaseParam<PageParam> param);

    /**
     * 关注页-上次直播(下播后)
     */
    @POST("/main/recommend/user/liveoff")
    LiveData<ApiResult<List<Anchor>>> fetchLiveFinishAnchors(@Body BaseParam<PageParam> param);

    /**
     * 点赞推荐 [用于搜索页]
     */
    @POST("/main/recommend/user/search")
    LiveData<ApiResult<List<Anchor>>> fetchSearchRecommendAnchors(@Body BaseParam<PageParam> param);

    /**
     * 新主播推荐流
     */
    @POST("/main/recommend/user/register")
    LiveData<ApiResult<List<RecommendAnchor>>> fetchNewRecommendAnchors(@Body BaseParam<PageParam> param);

    /**
     * Fetches the anchor selected by AnchorParam; the result wraps a single Anchor, not a list.
     */
    @POST("/main/get")
    LiveData<ApiResult<Anchor>> fetchAnchor(@Body BaseParam<AnchorParam> param);

    /**
     * Searches anchors with SearchParam and returns the matches as a list.
     */
    @POST("/main/search/user")
    LiveData<ApiResult<List<Anchor>>> searchAnchors(@Body BaseParam<SearchParam> param);


}
