/*
 * Declares one Retrofit POST endpoint that requests an upload token using FileUploadTokenParam,
 * returned inside an ApiResult observed as LiveData.
 */
package com.sm.pl.data.http.service;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.FileUploadTokenParam;
import com.sm.pl.data.model.FileUploadToken;
import com.sm.pl.net.api.result.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 文件相关的API
 */
public interface FileUploadService {

    @POST("/file/get/token")
    LiveData<ApiResult<FileUploadToken>> fetchUploadToken(@Body BaseParam<FileUploadTokenParam> param);
}
