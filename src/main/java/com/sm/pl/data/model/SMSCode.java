package com.sm.pl.data.model;

/**
 * The answer of an SMS request. It carries the sent code, which the screens fill in only when
 * FeatureFlags allows it.
 */
public class SMSCode {

    private String smsCode;

    public String getSMSCode() {
        return smsCode;
    }

    public void setSMSCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
