package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;

/**
 * Body of every gateway request: {"uid":..,"token":"..","params":{..}}. uid and token are the
 * signed-in user's (uid 0 and no token before login); params holds the request's own fields and
 * is left out when there are none.
 */
public class BaseParam<T> {

    @SerializedName("uid")
    private long uid;

    @SerializedName("token")
    private String token;

    @SerializedName("params")
    private T params;

    public BaseParam() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            uid = user.getUid();
            token = user.getToken();
        }
    }

    public BaseParam(T params) {
        this();
        this.params = params;
    }
}
