package com.sm.pl.event;

import com.sm.pl.data.model.Anchor;

/**
 * An anchor's live changed (a new live id); lists showing the anchor update it.
 */
public class AnchorRefreshEvent {

    private final Anchor anchor;

    public AnchorRefreshEvent(Anchor anchor) {
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }
}
