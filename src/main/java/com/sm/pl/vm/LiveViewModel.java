/*
 * Wraps the live-streaming endpoints of LiveService and keeps three observable slots for the
 * current session: secret state, start data and entry data. Each request method builds its
 * parameter object, wraps it in a BaseParam, calls a service created through ApiClient.create and
 * returns that LiveData straight to the caller, who observes it for the ApiResult. None of the
 * request methods writes to the three slots. A caller that wants a result shared passes it to a
 * setter, which posts it, and any other screen holding the same ViewModel reads it through the
 * getters.
 */
package com.sm.pl.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CheckParam;
import com.sm.pl.data.http.param.EntryLiveParam;
import com.sm.pl.data.http.param.EntryTicketLiveParam;
import com.sm.pl.data.http.param.LiveOffParam;
import com.sm.pl.data.http.param.LiveOnParam;
import com.sm.pl.data.http.param.LivePageParam;
import com.sm.pl.data.http.param.SecretLiveChangeParam;
import com.sm.pl.data.http.service.LiveService;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveOnConfig;
import com.sm.pl.data.model.LiveOnData;
import com.sm.pl.data.model.LivePrepare;
import com.sm.pl.data.model.LiveSecretState;
import com.sm.pl.data.model.PayPriceMinuteData;
import com.sm.pl.data.model.SecretLiveData;
import com.sm.pl.data.model.UserRelation;

import java.util.Arrays;
import java.util.List;

public class LiveViewModel extends ViewModel {
    private MutableLiveData<LiveSecretState> secretState;
    private MutableLiveData<LiveOnData> onData;
    private MutableLiveData<LiveEntryData> entryData;

    /**
     * All three slots start with no value, so their observers receive nothing until the first
     * setter call is dispatched.
     */
    public LiveViewModel() {
        secretState = new MutableLiveData<>();
        onData = new MutableLiveData<>();
        entryData = new MutableLiveData<>();
    }

    /**
     * 上报主播位置信息
     *
     * @param address
     * @param lat
     * @param lng
     */
    public LiveData<ApiResult<Object>> uploadLocation(String address, double lat, double lng) {
        // The address and coordinates go into the same CheckParam type that
        // LoginViewModel.checkLogin2 fills with a phone number in the first slot.
        CheckParam param = new CheckParam(address, lat, lng);
        return ApiClient.create(LiveService.class).uploadLocation(new BaseParam<>(param));
    }

    /**
     * 开始直播
     */
    public LiveData<ApiResult<LiveEntryData>> liveOn(LiveOnConfig param) {
        LiveOnParam body = new LiveOnParam();
        body.setStreamName(param.getStreamName());
        body.setTitle(param.getTitle());
        // Arrays.asList turns getTag() into a fixed-size list, so calling add or remove on the
        // list later throws UnsupportedOperationException.
        body.setTags(Arrays.asList(param.getTag()));
        body.setCoverUrl(param.getCover());
        body.setRemindFans(param.remindFans());
        // 私密直播
        if (param.isPrivate()) {
            body.setSecret(true);
            body.setTicketPrice(param.getPrice());
            body.setTicketPriceInPeriod(param.getPriceInPeriod());
            body.setTicketPassphrase(param.getPwd());
        }
        // Only stream name, title, tags, cover and remind-fans always come from the config. The
        // body is wrapped once and sent as is.
        BaseParam<LiveOnParam> r = new BaseParam<>(body);
        return ApiClient.create(LiveService.class).liveOn(r);
    }

    /**
     * 进入直播
     */
    public LiveData<ApiResult<LiveEntryData>> entryLive(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        BaseParam<EntryLiveParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).entryLive(r);
    }

    /**
     * 观众列表
     */
    public LiveData<ApiResult<List<UserRelation>>> loadAudiences(long liveId, int page, int pageSize) {
        LivePageParam param = new LivePageParam(liveId, page, pageSize);
        BaseParam<LivePageParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).fetchAudiences(r);
    }

    /**
     * 进入密码直播间
     */
    public LiveData<ApiResult<LiveEntryData>> enterPwdLive(long liveId, String passwd) {
        EntryTicketLiveParam param = new EntryTicketLiveParam(liveId, passwd);
        BaseParam<EntryTicketLiveParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).entryPwdLive(r);
    }

    /**
     * 进入门票直播间
     */
    public LiveData<ApiResult<LiveEntryData>> enterTicketLive(long liveId) {
        // Same request body as entryLive, sent to a different service endpoint.
        EntryLiveParam param = new EntryLiveParam(liveId);
        BaseParam<EntryLiveParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).entryTicketLive(r);
    }

    /**
     * 获取私密直播间数据
     */
    public LiveData<ApiResult<SecretLiveData>> getSecretLive(long liveId) {
        // Reuses the parameter type of changeSecretLive with the second value fixed at 0, so only
        // the live id changes between calls.
        SecretLiveChangeParam param = new SecretLiveChangeParam(liveId, 0);
        BaseParam<SecretLiveChangeParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).getSecretLiveData(r);
    }

    /**
     * 进入计时直播间
     */
    public LiveData<ApiResult<PayPriceMinuteData>> enterTimeChargeLive(long liveId) {
        // Unlike the other entry calls, this one returns per-minute pricing data instead of
        // LiveEntryData. loadFirstEntryTimeCharge below is the variant that returns LiveEntryData.
        EntryLiveParam param = new EntryLiveParam(liveId);
        BaseParam<EntryLiveParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).entryTimeChargeLive(r);
    }

    /**
     * 首次进入计时直播间
     */
    public LiveData<ApiResult<LiveEntryData>> loadFirstEntryTimeCharge(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        BaseParam<EntryLiveParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).firstEntryTimeChargeLive(r);
    }

    /**
     * 关闭直播
     */
    public LiveData<ApiResult<LiveEntryData>> stopLive(long liveID) {
        // The result type is LiveEntryData, the same type the entry and start calls return.
        BaseParam<LiveOffParam> body = new BaseParam<>(new LiveOffParam(liveID));
        return ApiClient.create(LiveService.class).liveOff(body);
    }

    /**
     * 管理员列表
     */
    public LiveData<ApiResult<List<UserRelation>>> loadAdmins(long liveID, int page, int pageSize) {
        LivePageParam param = new LivePageParam(liveID, page, pageSize);
        BaseParam<LivePageParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).fetchAdmins(r);
    }

    /**
     * 查询开播条件接口
     */
    public LiveData<ApiResult<LivePrepare>> prepareLive() {
        // No request fields are needed, so an empty BaseParam is sent.
        return ApiClient.create(LiveService.class).prepare(new BaseParam<>());
    }

    /**
     * 设置直播类型
     */
    public LiveData<ApiResult<LiveOnData>> changeSecretLive(long streamId, long type) {
        // The first argument is named a stream id here, while getSecretLive passes a live id in
        // the same constructor slot.
        SecretLiveChangeParam param = new SecretLiveChangeParam(streamId, type);
        BaseParam<SecretLiveChangeParam> r = new BaseParam<>(param);
        return ApiClient.create(LiveService.class).secretLiveChange(r);
    }

    /**
     * Returns the mutable holder itself, so a caller can also set it directly without going
     * through setSecretState.
     */
    public MutableLiveData<LiveSecretState> getSecretState() {
        return secretState;
    }

    public MutableLiveData<LiveEntryData> getEntryData() {
        return entryData;
    }

    /**
     * postValue may be called from any thread. If several posts happen before the main thread
     * runs, observers receive only the last value.
     */
    public void setOnData(LiveOnData data) {
        onData.postValue(data);
    }

    public MutableLiveData<LiveOnData> getOnData() {
        return onData;
    }

    public void setEntryData(LiveEntryData data) {
        entryData.postValue(data);
    }

    public void setSecretState(LiveSecretState secretState) {
        this.secretState.postValue(secretState);
    }
}
