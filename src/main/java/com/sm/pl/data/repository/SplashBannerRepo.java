/*
 * Keeps the splash banner list as JSON in a private preferences file and refreshes it from the
 * server. fetch enqueues an API call. Its success callback overwrites the stored list and hands
 * every image URL to the download queue, with the banner cache path as the target. loadBanners
 * reads the stored list back later. A failed call or an unsuccessful result leaves the stored list
 * as it was.
 */
package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.en.download.core.queue.DownloadQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sm.pl.PearApplication;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.service.MiscService;
import com.sm.pl.data.model.Banner;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash banners from the last fetch. Their images are downloaded into the banner cache
 * folder, so a later start can show them without waiting for the network.
 */
public class SplashBannerRepo {

    private static final String TAG = "SplashBannerRepo";
    private static final String PREFS_NAME = "splash_banner";
    private static final String KEY_BANNERS = "banners";

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;

    public SplashBannerRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null before the first successful fetch.
     */
    public List<Banner> loadBanners() {
        String json = prefs.getString(KEY_BANNERS, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<Banner>>() {
        }.getType());
    }

    /**
     * Asks the server in the background, keeps the answer and starts downloading the images.
     */
    public void fetch() {
        ApiClient.create(MiscService.class)
                .fetchSplashBanners(new BaseParam())
                .enqueue(new ApiCallback<ApiResult<List<Banner>>>() {
                    @Override
                    public void onSucceed(ApiResult<List<Banner>> result) {
                        if (!result.isSuccess()) return;
                        List<Banner> banners = result.getData();
                        // Null data is stored as an empty list, so after this loadBanners returns
                        // an empty list rather than null, which shows that a fetch did succeed.
                        if (banners == null) {
                            banners = new ArrayList<>();
                        }
                        prefs.edit().putString(KEY_BANNERS, gson.toJson(banners)).apply();

                        // Collects one URL per banner, in list order.
                        List<String> urls = new ArrayList<>();
                        for (Banner banner : banners) {
                            urls.add(banner.getImgUrl());
                        }
                        // With no banners there is nothing to download, so the queue is not
                        // called.
                        if (!urls.isEmpty()) {
                            DownloadQueue.getInstance().download(urls, CachePaths.getBannerCachePath());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // A failure is only logged, and the stored banners stay in place.
                        Logger.e(TAG, String.format("fetch splash banners failed: %s", error));
                    }
                });
    }
}
