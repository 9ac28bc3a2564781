/*
 * Builds a WebView on a context derived through createConfigurationContext from a new default
 * Configuration, in place of the context passed in.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixedWebView extends WebView {

    /**
     * Every constructor routes the context through the same helper, whether the view is made in
     * code or inflated from XML.
     */
    public FixedWebView(Context context) {
        super(withDefaultConfiguration(context));
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(withDefaultConfiguration(context), attrs);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(withDefaultConfiguration(context), attrs, defStyleAttr);
    }

    // Wraps the context in one created from a fresh Configuration for the WebView
    public static Context withDefaultConfiguration(Context context) {
        return context.createConfigurationContext(new Configuration());
    }
}
