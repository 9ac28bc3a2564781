// Stand-in for AppsFlyer's AppsFlyerRequestListener: whether an event was accepted.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {

    void onSuccess();

    void onError(int error, String errorDesc);
}
