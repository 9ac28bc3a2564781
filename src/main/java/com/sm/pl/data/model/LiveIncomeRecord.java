/*
 * Plain holder for one row of the income list, with no logic of its own.
 */
package com.sm.pl.data.model;

/**
 * One income record: its date text, the amount and a remark.
 */
public class LiveIncomeRecord {

    /**
     * Kept as text, so any date formatting happens before the value is stored here.
     */
    private String date;

    private long income;

    private String remark;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
