/*
 * Continues a home list inside the live room as one shared instance. The list hands over its last
 * loaded page, its source and, for the country source, the country code; loadmore then requests
 * the next page from the matching AnchorService call. Answers go through onPageLoaded or
 * onPageFailed, which clear the loading flag, and only a page with anchors advances the page count
 * and is posted to the LiveData. reset() clears all state and bumps a generation counter that
 * every callback compares against, so answers to requests sent before a reset are dropped.
 */
package com.sm.pl.data.model.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CountryAnchorParam;
import com.sm.pl.data.http.param.PageParam;
import com.sm.pl.data.http.service.AnchorService;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.LiveHotData;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.Logger;

import java.util.List;

/**
 * Continues the home list a live room was opened from, so swiping past its end loads the next
 * page. The list sets the page it has shown and its source tab before opening the room; loaded
 * pages are published through getAnchorLiveData().
 */
public class LiveSlideManager {

    private static final String TAG = "LiveSlideManager";

    /**
     * setSource must be given one of these values for loadmore to request anything; any other
     * value leaves loading false and sends no request.
     */
    private static final int SOURCE_HOT = 11;
    private static final int SOURCE_FOLLOW = 12;
    private static final int SOURCE_EXPLORE = 14;
    private static final int SOURCE_COUNTRY = 16;

    private static final int PAGE_SIZE = 30;

    private final MutableLiveData<List<Anchor>> anchorLiveData = new MutableLiveData<>();

    private int page;
    private int source;
    private String countryCode;
    private boolean loading;
    /**
     * Raised by each reset(); callbacks remember its value at creation and ignore their answer
     * once it has changed.
     */
    private int generation;

    private static class SingletonFactory {
        private static final LiveSlideManager sInstance = new LiveSlideManager();
    }

    public static LiveSlideManager getInstance() {
        return SingletonFactory.sInstance;
    }

    private LiveSlideManager() {
    }

    /**
     * The last page (from 0) the list has loaded.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public LiveData<List<Anchor>> getAnchorLiveData() {
        return anchorLiveData;
    }

    /**
     * Asks for the page after the last one, unless a request is running. A source without a list
     * to continue loads nothing.
     */
    public void loadmore() {
        if (loading) {
            return;
        }
        int nextPage = page + 1;
        // Example: after page 2 was loaded, nextPage is 3 and offset is 3 * 30 = 90, asking for 30
        // anchors from index 90.
        int offset = nextPage * PAGE_SIZE;
        AnchorService service = ApiClient.create(AnchorService.class);
        BaseParam<PageParam> pageParam = new BaseParam<>(new PageParam(offset, PAGE_SIZE));
        switch (source) {
            case SOURCE_HOT:
                loading = true;
                // The hot list answers with a LiveHotData wrapper rather than a bare list, so it
                // has its own callback that takes out the anchors; a failed result or missing data
                // counts as an empty page.
                service.fetchHot(pageParam).enqueue(new ApiCallback<ApiResult<LiveHotData>>() {
                    private final int requestGeneration = generation;

                    @Override
                    public void onSucceed(ApiResult<LiveHotData> result) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        LiveHotData data = result.getData();
                        onPageLoaded(nextPage, result.isSuccess() && data != null ? data.getAnchors() : null);
                    }

                    @Override
                    public void onFailed(String error) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        onPageFailed(error);
                    }
                });
                break;
            case SOURCE_FOLLOW:
                loading = true;
                service.fetchFollow(pageParam).enqueue(new PageCallback(nextPage));
                break;
            case SOURCE_EXPLORE:
                loading = true;
                service.fetchNew(pageParam).enqueue(new PageCallback(nextPage));
                break;
            case SOURCE_COUNTRY:
                loading = true;
                // The country list also needs the code given to setCountryCode; after reset() that
                // code is null.
                service.fetchCountry(new BaseParam<>(new CountryAnchorParam(countryCode, offset, PAGE_SIZE)))
                        .enqueue(new PageCallback(nextPage));
                break;
            default:
                break;
        }
    }

    /**
     * Forgets the list; observers added later get no anchors from it.
     */
    public void reset() {
        page = 0;
        source = 0;
        countryCode = null;
        loading = false;
        // Bumping the generation makes answers to requests still running drop themselves, and
        // since loading is cleared too, a new loadmore can start at once.
        generation++;
        // LiveData.setValue must run on the main thread, so reset() must too.
        anchorLiveData.setValue(null);
    }

    /**
     * A page counts as loaded only with anchors in it, so an empty or failed one is asked again.
     */
    private void onPageLoaded(int loadedPage, List<Anchor> anchors) {
        loading = false;
        if (anchors != null && !anchors.isEmpty()) {
            page = loadedPage;
            // Posts only this page's anchors, not the list so far.
            anchorLiveData.setValue(anchors);
        }
    }

    private void onPageFailed(String error) {
        loading = false;
        Logger.e(TAG, String.format("load more failed: %s", error));
    }

    private class PageCallback extends ApiCallback<ApiResult<List<Anchor>>> {

        private final int requestedPage;
        /**
         * Initialized when the callback is built inside loadmore, so it holds the generation
         * current at that request.
         */
        private final int requestGeneration = generation;

        PageCallback(int requestedPage) {
            this.requestedPage = requestedPage;
        }

        @Override
        public void onSucceed(ApiResult<List<Anchor>> result) {
            if (requestGeneration != generation) {
                return;
            }
            onPageLoaded(requestedPage, result.isSuccess() ? result.getData() : null);
        }

        @Override
        public void onFailed(String error) {
            if (requestGeneration != generation) {
                return;
            }
            onPageFailed(error);
        }
    }
}
