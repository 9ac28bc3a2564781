package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sm.pl.PearApplication;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.service.MiscService;
import com.sm.pl.data.model.AppConfs;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.Logger;

/**
 * The app settings the server hands out, kept from the last successful fetch.
 */
public class AppConfsRepo {

    private static final String TAG = "AppConfsRepo";
    private static final String PREFS_NAME = "app_confs";
    private static final String KEY_CONFS = "confs";

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;

    public AppConfsRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Asks the server in the background and keeps the answer; a failure keeps the saved settings.
     */
    public void fetch() {
        ApiClient.create(MiscService.class)
                .fetchAppConfs(new BaseParam())
                .enqueue(new ApiCallback<ApiResult<AppConfs>>() {
                    @Override
                    public void onSucceed(ApiResult<AppConfs> result) {
                        if (result.isSuccess() && result.getData() != null) {
                            save(result.getData());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        Logger.e(TAG, String.format("fetch confs failed: %s", error));
                    }
                });
    }

    /**
     * The saved settings, or defaults (every value zero, false or null) before the first fetch.
     */
    public AppConfs getConfs() {
        String json = prefs.getString(KEY_CONFS, null);
        if (json == null) {
            return new AppConfs();
        }
        return gson.fromJson(json, AppConfs.class);
    }

    private void save(AppConfs confs) {
        prefs.edit().putString(KEY_CONFS, gson.toJson(confs)).apply();
    }
}
