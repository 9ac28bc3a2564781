// Stand-in for Firebase Performance's FirebasePerfUrlConnection: hands the connection back
// unmeasured.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object wrapped) {
        return wrapped;
    }
}
