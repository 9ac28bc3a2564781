package com.sm.pl.event;

/**
 * State of a Play purchase reported by the billing manager.
 */
public class PurchaseEvent {

    public enum PurchaseStatus {
        OWNED,
        COMPETED
    }

    private final PurchaseStatus status;

    public PurchaseEvent(PurchaseStatus status) {
        this.status = status;
    }

    public PurchaseStatus getStatus() {
        return status;
    }
}
