package com.sm.pl.data.model;

/**
 * State of the push connection, published through LivePushStateLiveData.
 */
public enum LivePushState {
    CONNECT_SUCCEED,
    CONNECT_FAILED,
    CONNECT_LOST,
    RECONNECT_SUCCEED,
    RECONNECT_FAILED
}
