// Stand-in for ByteDance AlphaPlayer's ScaleType: how a video fits its view, by the int a
// DataSource is given.
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleToFill,
    ScaleAspectFitCenter,
    ScaleAspectFill;

    public static ScaleType convertFrom(int type) {
        ScaleType[] values = values();
        return type >= 0 && type < values.length ? values[type] : ScaleToFill;
    }
}
