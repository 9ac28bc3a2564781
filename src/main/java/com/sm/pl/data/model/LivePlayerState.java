package com.sm.pl.data.model;

/**
 * State of the shared live player, published through LivePlayerStateLiveData.
 */
public enum LivePlayerState {
    PLAY_SUCCESS,
    PLAY_FAIL
}
