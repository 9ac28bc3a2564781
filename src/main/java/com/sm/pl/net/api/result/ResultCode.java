package com.sm.pl.net.api.result;

/**
 * The "code" of a gateway answer. S_OK is 0; F_NET_ERROR is never sent by the server, the client
 * sets it when a request got no usable answer, and F_UNKNOWN stands for a code not listed here.
 */
public enum ResultCode {

    S_OK(0),
    F_UNKNOWN(1),
    F_PERMISSION(2),
    F_NOT_FOUND(3),
    F_DUPLICATE(4),
    F_FORBIDDEN(5),
    F_BALANCE(6),
    F_NEED_REG(7),
    F_NET_ERROR(-1);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ResultCode of(int value) {
        for (ResultCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return F_UNKNOWN;
    }
}
