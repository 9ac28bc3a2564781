package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CountryAnchorParam;
import com.sm.pl.data.http.param.FaceRecognitionParam;
import com.sm.pl.data.http.param.NearbyParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.service.AnchorService;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.LiveCountry;
import com.sm.pl.data.model.LiveHotData;
import com.sm.pl.data.model.NearbyAnchor;
import com.sm.pl.data.model.RecommendAnchor;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.SyncApiClient;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

import retrofit2.Call;

/**
 * The anchor lists of the home, explore, country, nearby and live-finish screens, and the host's
 * face check. Holds no state: each call sends a new request.
 */
public class AnchorViewModel extends ViewModel {

    /**
     * 热度列表
     */
    public LiveData<ApiResult<LiveHotData>> getAnchors(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchHotAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * 最新上播列表
     */
    public LiveData<ApiResult<List<Anchor>>> fetchAnchors(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchNewAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * 关注列表
     */
    public LiveData<ApiResult<List<Anchor>>> getFollowAnchors(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchFollowAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * Recommendations shown while the follow list is empty.
     */
    public LiveData<ApiResult<List<Anchor>>> getFollowRecommend(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchFollowRecommendAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * 国家列表 (hot tab)
     */
    public LiveData<ApiResult<List<LiveCountry>>> getCountries() {
        return ApiClient.create(AnchorService.class).fetchLiveCountries(new BaseParam<>());
    }

    /**
     * 国家列表 (explore tab)
     */
    public LiveData<ApiResult<List<LiveCountry>>> fetchCountries() {
        return ApiClient.create(AnchorService.class).fetchLiveCountries(new BaseParam<>());
    }

    /**
     * A page of the anchors of one country.
     */
    public LiveData<ApiResult<List<Anchor>>> loadCountryAnchors(String countryCode, int offset, int limit) {
        CountryAnchorParam param = new CountryAnchorParam(countryCode, offset, limit);
        return ApiClient.create(AnchorService.class).fetchCountryAnchors(new BaseParam<>(param));
    }

    /**
     * The general (popular) list shown when a country has no anchors.
     */
    public LiveData<ApiResult<List<Anchor>>> loadAnchors(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchHomeLikeAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * 附近列表
     */
    public LiveData<ApiResult<List<NearbyAnchor>>> fetchNearbyAnchors(int offset, int limit, double lat, double lng) {
        NearbyParam param = new NearbyParam(offset, limit, lat, lng);
        return ApiClient.create(AnchorService.class).fetchNearbyAnchors(new BaseParam<>(param));
    }

    /**
     * The popular list shown while no nearby anchors are available.
     */
    public LiveData<ApiResult<List<Anchor>>> fetchNearbyPage(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchHomeLikeAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * 新主播推荐流 (after sign-up)
     */
    public LiveData<ApiResult<List<RecommendAnchor>>> fetchRecommendAnchors(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchNewRecommendAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * Anchors recommended on the viewer's live-finish screen.
     */
    public LiveData<ApiResult<List<Anchor>>> fetchRecommend(int offset, int limit) {
        return ApiClient.create(AnchorService.class).fetchLiveFinishAnchors(new BaseParam<>(new PageParam(offset, limit)));
    }

    /**
     * 人脸识别: reports whether the host's face is in the picture. The caller enqueues the call.
     */
    public Call<ApiResult> checkFace(boolean face) {
        return SyncApiClient.create(AnchorService.class).faceRecognition(new BaseParam<>(new FaceRecognitionParam(face)));
    }
}
