/*
 * Uploads a file in two stages and reports the outcome through one shared LiveData.
 * uploadFromActivity or uploadFromFragment first requests an upload token named after the file and
 * observes it with the given lifecycle owner. Each token result then goes to uploadFile, which
 * either hands the token data and the file to FileUploader or forwards the token error. Every path
 * ends by posting to uploadResult, which callers watch through getUploadResult.
 */
package com.sm.pl.vm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.FileUploadTokenParam;
import com.sm.pl.data.http.service.FileUploadService;
import com.sm.pl.data.model.FileUploadToken;
import com.sm.pl.download.FileUploader;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.util.Logger;

import java.io.File;

public class FileUploadViewModel extends ViewModel {
    /**
     * Shared by all uploads started on this instance, so a later upload's result replaces an
     * earlier one; it is created in the constructor.
     */
    private MutableLiveData<ApiResult<String>> uploadResult;
    private void startUploadForFragment(File file, ApiResult apiResult) {
        uploadFile(file, apiResult);
    }

    public FileUploadViewModel() {
        uploadResult = new MutableLiveData<>();
    }

    private void uploadFile(File file, ApiResult<FileUploadToken> apiResult) {
        // A fresh result object is made for each token response and is filled in and posted by
        // whichever branch below runs.
        ApiResult<String> result = ApiResult.create();
        if (apiResult.isSuccess()) {
            FileUploader.upload(apiResult.getData(), file, new FileUploader.UploadCallback() {
                @Override
                public void onSuccess(String path) {
                    Logger.info(FileUploadViewModel.class.getSimpleName(), "upload succeed:" + path);
                    // postValue, unlike setValue, may be called from any thread, so the upload
                    // callbacks need not run on the main thread.
                    result.setCode(ResultCode.S_OK);
                    result.setData(path);
                    uploadResult.postValue(result);
                }

                @Override
                public void onError(String err) {
                    Logger.error(FileUploadViewModel.class.getSimpleName(), "upload failed:" + err);
                    // Every upload error is reported as F_NET_ERROR, with FileUploader's message
                    // as the only detail.
                    result.setCode(ResultCode.F_NET_ERROR);
                    result.setMessage(err);
                    uploadResult.postValue(result);
                }
            });

        } else {
            Logger.error(FileUploadViewModel.class.getSimpleName(), "upload failed:" + apiResult.getMessage());
            // A failed token request keeps its own code and message, so observers can tell it
            // apart from an upload failure.
            result.setCode(apiResult.getCode());
            result.setMessage(apiResult.getMessage());
            uploadResult.postValue(result);
        }
    }

    private void startUploadForActivity(File file, ApiResult apiResult) {
        uploadFile(file, apiResult);

    }

    public void uploadFromActivity(FragmentActivity activity, final File file) {
        LiveData<ApiResult<FileUploadToken>> upload = fetchUploadToken2(file.getName());
        // The observer follows the activity's lifecycle and is not removed here, so it runs for
        // each value the token LiveData delivers while the activity is active.
        upload.observe(activity, apiResult -> startUploadForActivity(file, apiResult));
    }

    public LiveData<ApiResult<FileUploadToken>> fetchUploadToken2(String name) {
        FileUploadTokenParam param = new FileUploadTokenParam(name);
        LiveData<ApiResult<FileUploadToken>> reslut = ApiClient
                .create(FileUploadService.class)
                .fetchUploadToken(new BaseParam<>(param));
        return reslut;
    }

    public void uploadFromFragment(Fragment fragment, final File file) {
        LiveData<ApiResult<FileUploadToken>> upload = fetchUploadToken2(file.getName());
        // Same flow as uploadFromActivity, but the observer follows the fragment's lifecycle.
        upload.observe(fragment, apiResult -> startUploadForFragment(file, apiResult));
    }

    /**
     * Returned as MutableLiveData, so callers can also post values into it.
     */
    public MutableLiveData<ApiResult<String>> getUploadResult() {
        return uploadResult;
    }
}
