package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A charge order for one catalog (a web channel catalog or a Play SKU id), with the buyer's
 * advertising id as ticket.
 */
public class ChargeOrderParam {

    @SerializedName("catalogCode")
    private String catalogCode;

    @SerializedName("buyerTicket")
    private String buyerTicket;

    public ChargeOrderParam(String catalogCode, String buyerTicket) {
        this.catalogCode = catalogCode;
        this.buyerTicket = buyerTicket;
    }
}
