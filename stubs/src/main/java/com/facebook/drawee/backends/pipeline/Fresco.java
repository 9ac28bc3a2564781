// Stand-in for Fresco's Fresco entry point. No view of the app draws through Fresco, so there is
// no image pipeline to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
