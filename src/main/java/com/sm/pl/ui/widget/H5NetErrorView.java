package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The error page of the web screens: NetErrorView's icon, tips and tap-to-reload, laid over the
 * web view when a page fails to load.
 */
public class H5NetErrorView extends NetErrorView {

    public H5NetErrorView(Context context) {
        this(context, null);
    }

    public H5NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
