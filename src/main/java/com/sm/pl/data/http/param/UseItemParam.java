package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Uses a live item: live id, target uid, prop id and its extra JSON.
 */
public class UseItemParam {

    @SerializedName("lid")
    private long lid;

    @SerializedName("tid")
    private long tid;

    @SerializedName("pid")
    private String pid;

    @SerializedName("propExtra")
    private String propExtra;

    public UseItemParam() {
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPropExtra(String propExtra) {
        this.propExtra = propExtra;
    }
}
