package com.sm.pl.data.model;

/**
 * An anchor of the nearby list. NearbyAdapter shows item type 1 with the nearby layout, which
 * shows the live's distance; plain anchors keep type 0.
 */
public class NearbyAnchor extends Anchor {

    @Override
    public int getItemType() {
        return 1;
    }
}
