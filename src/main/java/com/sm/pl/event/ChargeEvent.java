package com.sm.pl.event;

/**
 * The wallet was left: whether it was opened to pay for a ticket, and whether a charge was
 * completed there.
 */
public class ChargeEvent {

    private final boolean needTicket;

    private final boolean success;

    public ChargeEvent(boolean needTicket, boolean success) {
        this.needTicket = needTicket;
        this.success = success;
    }

    public boolean isNeedTicket() {
        return needTicket;
    }

    public boolean isSuccess() {
        return success;
    }
}
