/*
 * Holds a recharge feedback's report type, text and contact, all fixed by the constructor with no
 * setters; Gson writes type through its enum handling.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.data.model.ReportType;

/**
 * Feedback about a recharge.
 */
public class ChargeFeedbackParam {

    @SerializedName("type")
    private ReportType type;

    @SerializedName("content")
    private String content;

    @SerializedName("contact")
    private String contact;

    public ChargeFeedbackParam(ReportType type, String content, String contact) {
        this.type = type;
        this.content = content;
        this.contact = contact;
    }
}
