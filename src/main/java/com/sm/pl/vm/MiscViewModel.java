/*
 * Wraps the miscellaneous endpoints of MiscService: games, first-charge reward, version info,
 * feedback and its records, IP-to-country lookup, bulletins, banners and reports. No state is
 * kept. Each method builds its parameter object, wraps it in BaseParam and returns the LiveData
 * from a service created by ApiClient.create, so observing the result and handling errors is left
 * to the caller. Endpoints that take no input are still sent an empty BaseParam.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.ChargeFeedbackParam;
import com.sm.pl.data.http.param.FeedbackParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.param.ReportParam;
import com.sm.pl.data.http.service.MiscService;
import com.sm.pl.data.model.Banner;
import com.sm.pl.data.model.Bulletin;
import com.sm.pl.data.model.FeedbackRecord;
import com.sm.pl.data.model.FirstChargeReward;
import com.sm.pl.data.model.Game;
import com.sm.pl.data.model.IpToCountry;
import com.sm.pl.data.model.ReportType;
import com.sm.pl.data.model.VersionInfo;

import java.util.List;

public class MiscViewModel extends ViewModel {

    /**
     * 游戏列表
     *
     * @param page 页号
     * @param size 页大小
     */
    public LiveData<ApiResult<List<Game>>> fetchGames2(int page, int size) {
        // page and size are passed unchanged into PageParam, and no range check is done here.
        PageParam param = new PageParam(page, size);
        BaseParam<PageParam> r = new BaseParam<>(param);
        return ApiClient.create(MiscService.class).fetchGames(r);
    }


    /**
     * Takes no input, so an empty BaseParam is the whole request.
     */
    public LiveData<ApiResult<FirstChargeReward>> fetchFirstChargeReward2() {
        return ApiClient.create(MiscService.class).fetchFirstChargeReward(new BaseParam<>());
    }

    /**
     * 检查版本升级信息
     */
    public LiveData<ApiResult<VersionInfo>> fetchVersionInfo2() {

        return ApiClient.create(MiscService.class).fetchVersionInfo(new BaseParam<>());
    }

    /**
     * 反馈
     */
    public LiveData<ApiResult> addFeedback2(String content, String contact) {
        // content and contact are passed through as given. Empty or null values are not filtered
        // here.
        FeedbackParam param = new FeedbackParam(content, contact);
        BaseParam<FeedbackParam> r = new BaseParam<>(param);
        return ApiClient.create(MiscService.class).addFeedback(r);
    }

    /**
     * 反馈-充值
     */
    public LiveData<ApiResult> chargeFeedback(ReportType type, String content, String contact) {
        // Carries the same content and contact as addFeedback2 plus a ReportType, and sends them
        // to a separate charge-feedback endpoint.
        ChargeFeedbackParam param = new ChargeFeedbackParam(type, content, contact);
        BaseParam<ChargeFeedbackParam> r = new BaseParam<>(param);
        return ApiClient.create(MiscService.class).chargefeedback(r);
    }

    /**
     * 根据 IP 查询国家
     */
    public LiveData<ApiResult<IpToCountry>> fetchIpToCountry() {
        return ApiClient.create(MiscService.class).ipToCountry(new BaseParam<>());
    }

    /**
     * 公告列表
     */
    public LiveData<ApiResult<List<Bulletin>>> fetchBulletins2() {
        return ApiClient.create(MiscService.class).fetchBulletins(new BaseParam<>());
    }


    /**
     * 反馈记录
     */
    public LiveData<ApiResult<List<FeedbackRecord>>> fetchFeedbackRecords2(int page, int pageSize) {

        // Uses the same paging parameter shape as fetchGames2, again without a bounds check.
        PageParam param = new PageParam(page, pageSize);
        BaseParam<PageParam> r = new BaseParam<>(param);
        return ApiClient.create(MiscService.class).fetchFeedbackRecords(r);
    }

    /**
     * 举报
     */
    public LiveData<ApiResult> report2(long id, ReportType type, String content, String images) {
        // images is passed as one String, unchanged, next to the target id and report type.
        ReportParam param = new ReportParam(id, type, content, images);
        BaseParam<ReportParam> r = new BaseParam<>(param);
        return ApiClient.create(MiscService.class).report(r);
    }

    /**
     * 礼物 banner
     */
    public LiveData<ApiResult<List<Banner>>> fetchGiftBanners2() {
        return ApiClient.create(MiscService.class).fetchGiftBanners(new BaseParam<>());
    }

    /**
     * 获取新界面的banner
     */
    public LiveData<ApiResult<List<Banner>>> fetchNewTabBanners2() {
        // Same empty-request pattern as fetchGiftBanners2, sent to a different endpoint.
        return ApiClient.create(MiscService.class).fetchNewTabBanners(new BaseParam<>());
    }

    public LiveData<ApiResult> dislikeAndReport2(long id, ReportType reportType, String type, String filters) {
        // Reuses ReportParam, placing type and filters in the constructor positions that report2
        // uses for content and images.
        ReportParam param = new ReportParam(id, reportType, type, filters);
        BaseParam<ReportParam> r = new BaseParam<>(param);
        return ApiClient.create(MiscService.class).dislikeAndReport(r);
    }

}
