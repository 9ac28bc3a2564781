package com.sm.pl.data.model;

/**
 * The IM connection as the screens show it. CONNECTING is the state before the first connect
 * result and after a reset; only success and failure change the reconnect banners.
 */
public enum IMState {
    CONNECTING,
    CONNECT_SUCCESS,
    CONNECT_FAIL
}
