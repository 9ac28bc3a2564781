/*
 * Plain response holder for a total income and the list of records behind it, with no check that
 * links the two.
 */
package com.sm.pl.data.model;

import java.util.List;

/**
 * The anchor's live income over the chosen period and its records.
 */
public class LiveIncome {

    /**
     * A long, so large totals do not overflow an int.
     */
    private long income;

    private List<LiveIncomeRecord> liveIncomeRecordList;

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public List<LiveIncomeRecord> getLiveIncomeRecordList() {
        return liveIncomeRecordList;
    }

    public void setLiveIncomeRecordList(List<LiveIncomeRecord> liveIncomeRecordList) {
        this.liveIncomeRecordList = liveIncomeRecordList;
    }
}
