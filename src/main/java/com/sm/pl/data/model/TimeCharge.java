package com.sm.pl.data.model;

/**
 * One ticket price offered on the live setup screen, with its selection state.
 */
public class TimeCharge {

    private long price;

    private boolean checked;

    public TimeCharge(long price) {
        this.price = price;
    }

    public long getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
