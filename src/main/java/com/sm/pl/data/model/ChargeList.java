package com.sm.pl.data.model;

import java.util.List;

/**
 * The payment methods offered for a country, or the billing catalogs.
 */
public class ChargeList {

    private List<ChargeMethod> chargeMethodList;

    public List<ChargeMethod> getChargeMethodList() {
        return chargeMethodList;
    }

    public void setChargeMethodList(List<ChargeMethod> chargeMethodList) {
        this.chargeMethodList = chargeMethodList;
    }
}
