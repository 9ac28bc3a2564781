package com.sm.pl.net.api.result;

import com.google.gson.annotations.SerializedName;

/**
 * A gateway answer, {"code":0,"message":"...","data":...}. A request that got no usable answer
 * (no network, an HTTP error, a body that does not parse) is also an ApiResult, with
 * F_NET_ERROR and the reason as message.
 */
public class ApiResult<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public static <T> ApiResult<T> create() {
        return new ApiResult<>();
    }

    public static <T> ApiResult<T> failure(String message) {
        ApiResult<T> result = new ApiResult<>();
        result.setCode(ResultCode.F_NET_ERROR);
        result.setMessage(message);
        return result;
    }

    public ResultCode getCode() {
        return ResultCode.of(code);
    }

    /**
     * Same as getCode.
     */
    public ResultCode getResultCode() {
        return getCode();
    }

    /**
     * Same as getCode.
     */
    public ResultCode getStatus() {
        return getCode();
    }

    public void setCode(ResultCode code) {
        this.code = code.getValue();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return getCode() == ResultCode.S_OK;
    }

    /**
     * Same as isSuccess.
     */
    public boolean isSuccessful() {
        return isSuccess();
    }
}
