package com.sm.pl.event;

/**
 * Ask the user to confirm ending the guest connection.
 */
public class HangupConfirmEvent {
}
