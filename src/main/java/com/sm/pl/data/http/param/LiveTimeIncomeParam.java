package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Live time or income records, by month or by day.
 */
public class LiveTimeIncomeParam {

    @SerializedName("monthly")
    private boolean monthly;

    public LiveTimeIncomeParam(boolean monthly) {
        this.monthly = monthly;
    }
}
