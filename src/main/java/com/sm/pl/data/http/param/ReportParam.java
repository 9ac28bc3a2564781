package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.data.model.ReportType;

/**
 * Reports (or dislikes) a user: the report type, the reason and a remark.
 */
public class ReportParam {

    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private ReportType type;

    @SerializedName("reason")
    private String reason;

    @SerializedName("remark")
    private String remark;

    public ReportParam(long id, ReportType type, String reason, String remark) {
        this.id = id;
        this.type = type;
        this.reason = reason;
        this.remark = remark;
    }
}
