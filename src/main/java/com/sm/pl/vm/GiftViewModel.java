/*
 * Wraps the gift endpoints of GiftService. Each request method builds a param, wraps it in
 * BaseParam and returns the service's LiveData of ApiResult for the caller to observe. The only
 * state is accountLiveData, which setAccount fills and getAccountLiveData exposes as read-only
 * LiveData; no request reads it.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.GiftParam;
import com.sm.pl.data.http.param.GiftRankParam;
import com.sm.pl.data.http.param.GiftReceivedParam;
import com.sm.pl.data.http.param.HostLiveFinishUser;
import com.sm.pl.data.http.param.SendGiftParam;
import com.sm.pl.data.http.service.GiftService;
import com.sm.pl.data.model.Account;
import com.sm.pl.data.model.GiftHourRank;
import com.sm.pl.data.model.GiftList;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.GiftReceive;
import com.sm.pl.data.model.GiftSend;
import com.sm.pl.data.model.LiveFinishUser;
import com.sm.pl.data.model.RankPeriod;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;

import java.util.List;

public class GiftViewModel extends ViewModel {

    private final MutableLiveData<Account> accountLiveData;

    public GiftViewModel() {
        accountLiveData=new MutableLiveData<>();
    }

    public LiveData<ApiResult<List<GiftRank>>> fetchSentGiftRanks2(String target, Long liveId, RankPeriod period, int pageIndex, int pageSize) {
        // GiftRankParam takes pageSize before pageIndex, the reverse of this method's arguments:
        // pageIndex 2 with pageSize 20 becomes GiftRankParam(target, liveId, period, 20, 2).
        GiftRankParam param = new GiftRankParam(target, liveId, period, pageSize, pageIndex);
        return ApiClient.create(GiftService.class).fetchSentGiftRanks(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<GiftReceive>>> fetchReceivedGifts2(long userId, int pageIndex, int pageSize) {
        GiftReceivedParam param = new GiftReceivedParam(userId, pageIndex, pageSize);
        return ApiClient.create(GiftService.class).fetchReceivedGifts(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GiftSend>> sendGift2(long userId, long toId, long liveId, Long giftId, long count) {
        // giftId is a boxed Long and is handed on as is, so a null id reaches SendGiftParam.
        SendGiftParam param = new SendGiftParam(userId, toId, liveId, giftId, count);
        return ApiClient.create(GiftService.class).sendGift(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GiftList>> fetchBags2(long liveId) {
        // fetchBags2 and fetchGifts2 build the same GiftParam(liveId) and differ only in the
        // endpoint they call.
        GiftParam param = new GiftParam(liveId);
        return ApiClient
                .create(GiftService.class)
                .fetchBags(new BaseParam<>(param));
    }

    public LiveData<ApiResult<GiftList>> fetchGifts2(long liveId) {
        GiftParam param = new GiftParam(liveId);
        return ApiClient
                .create(GiftService.class)
                .fetchGifts(new BaseParam<>(param));
    }

    public void setAccount(Account account) {
        // postValue may be called from any thread; if several accounts are posted before the main
        // thread runs, observers see only the last one.
        accountLiveData.postValue(account);
    }

    public LiveData<ApiResult<GiftHourRank>> fetchReceivedGiftHourRanks2(int pageIndex, int pageSize) {
        // The hour rank has no target or live filter: both are passed as null, the period is fixed
        // to HALF_HOURLY, and page size again comes before page index.
        GiftRankParam param = new GiftRankParam(null, null, RankPeriod.HALF_HOURLY, pageSize, pageIndex);
        return ApiClient.create(GiftService.class).fetchReceivedGiftHourRanks(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<GiftRank>>> fetchReceivedGiftRanks2(String target, Long liveId, RankPeriod period, int pageIndex, int pageSize) {
        // Same param layout as fetchSentGiftRanks2; only the endpoint differs.
        GiftRankParam param = new GiftRankParam(target, liveId, period, pageSize, pageIndex);
        return ApiClient.create(GiftService.class).fetchReceivedGiftRanks(new BaseParam<>(param));
    }

    public LiveData<Account> getAccountLiveData() {
        return accountLiveData;
    }

    public LiveData<ApiResult> sendBag2(long userId, long toId, long liveId, Long bagId, long count) {
        // Reuses SendGiftParam with the bag id in the gift-id position, and the response carries
        // no typed payload.
        SendGiftParam param = new SendGiftParam(userId, toId, liveId, bagId, count);
        return ApiClient.create(GiftService.class).sendBag(new BaseParam<>(param));
    }
    public LiveData<ApiResult<List<LiveFinishUser>>> fetchLiveFinishUsers2(long liveId, int pageIndex, int pageSize) {
        // HostLiveFinishUser takes pageIndex, pageSize, then liveId, unlike this method's
        // liveId-first order.
        HostLiveFinishUser param = new HostLiveFinishUser(pageIndex, pageSize,liveId);
        return ApiClient.create(GiftService.class).fetchLiveFinishUsers(new BaseParam<>(param));
    }
}
