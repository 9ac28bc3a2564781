/*
 * Retrofit interface for miscellaneous endpoints. Each one is a POST whose JSON body is a
 * BaseParam, typed with a payload class or left raw where the request adds no fields of its own.
 * Methods that return LiveData deliver an ApiResult to observers, and they need a LiveData call
 * adapter registered on the Retrofit instance. Methods that return Call are run by the caller with
 * execute or enqueue. The Call group covers resource lists, app switches, splash banners and
 * translated texts.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.ChargeFeedbackParam;
import com.sm.pl.data.http.param.FeedbackParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.ReportParam;
import com.sm.pl.data.model.AppConfs;
import com.sm.pl.data.model.Banner;
import com.sm.pl.data.model.Bulletin;
import com.sm.pl.data.model.FeedbackRecord;
import com.sm.pl.data.model.FirstChargeReward;
import com.sm.pl.data.model.Game;
import com.sm.pl.data.model.IpToCountry;
import com.sm.pl.data.model.VersionInfo;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 杂项：游戏、公告、banner、反馈、举报、版本与资源列表
 */
public interface MiscService {

    /**
     * Games are paged with PageParam, like the feedback records further down.
     */
    @POST("/misc/game/list")
    LiveData<ApiResult<List<Game>>> fetchGames(@Body BaseParam<PageParam> param);

    /**
     * A raw BaseParam: this request adds no fields of its own.
     */
    @POST("/misc/charge/first/reward")
    LiveData<ApiResult<FirstChargeReward>> fetchFirstChargeReward(@Body BaseParam param);

    @POST("/misc/version")
    LiveData<ApiResult<VersionInfo>> fetchVersionInfo(@Body BaseParam param);

    /**
     * Answers a bare ApiResult with no typed data, like the other raw ApiResult methods here.
     */
    @POST("/misc/feedback/add")
    LiveData<ApiResult> addFeedback(@Body BaseParam<FeedbackParam> param);

    /**
     * Charge feedback has its own path and takes ChargeFeedbackParam instead of FeedbackParam.
     */
    @POST("/misc/feedback/charge")
    LiveData<ApiResult> chargefeedback(@Body BaseParam<ChargeFeedbackParam> param);

    @POST("/misc/feedback/list")
    LiveData<ApiResult<List<FeedbackRecord>>> fetchFeedbackRecords(@Body BaseParam<PageParam> param);

    /**
     * the country of the caller's IP
     */
    @POST("/misc/ip/country")
    LiveData<ApiResult<IpToCountry>> ipToCountry(@Body BaseParam param);

    @POST("/misc/bulletin/list")
    LiveData<ApiResult<List<Bulletin>>> fetchBulletins(@Body BaseParam param);

    /**
     * Both report calls take a ReportParam and differ only in their path.
     */
    @POST("/misc/report")
    LiveData<ApiResult> report(@Body BaseParam<ReportParam> param);

    @POST("/misc/dislike/report")
    LiveData<ApiResult> dislikeAndReport(@Body BaseParam<ReportParam> param);

    /**
     * Gift and new-tab banners share the Banner model with the splash banners further down.
     */
    @POST("/misc/banner/gift")
    LiveData<ApiResult<List<Banner>>> fetchGiftBanners(@Body BaseParam param);

    @POST("/misc/banner/new")
    LiveData<ApiResult<List<Banner>>> fetchNewTabBanners(@Body BaseParam param);

    /**
     * URLs of the webp resources to preload
     */
    @POST("/misc/res/webp")
    Call<ApiResult<List<String>>> fetchWebpRes(@Body BaseParam param);

    /**
     * URLs of the svga resources to preload
     */
    @POST("/misc/res/svga")
    Call<ApiResult<List<String>>> fetchSvgaRes(@Body BaseParam param);

    /**
     * chat bubble resources: bubble name to URL
     */
    @POST("/misc/res/bubble")
    Call<ApiResult<Map<String, String>>> fetchBubbleRes(@Body BaseParam param);

    /**
     * URLs of the mp4 resources to preload
     */
    @POST("/misc/res/mp4")
    Call<ApiResult<List<String>>> fetchMp4(@Body BaseParam param);

    /**
     * the app's switches, read at start
     */
    @POST("/misc/app/confs")
    Call<ApiResult<AppConfs>> fetchAppConfs(@Body BaseParam param);

    /**
     * banners shown on the splash screen
     */
    @POST("/misc/banner/splash")
    Call<ApiResult<List<Banner>>> fetchSplashBanners(@Body BaseParam param);

    /**
     * the texts of one language and country, params {"language","country"}
     */
    @POST("/misc/i18n")
    Call<ApiResult<Map<String, String>>> fetchI18nResource(@Body BaseParam<Map<String, String>> param);
}
