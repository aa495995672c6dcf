/* Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): logs its setup. */
package com.facebook;

import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void setAutoInitEnabled(boolean enabled) {
        Log.i(TAG, "setAutoInitEnabled " + enabled);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i(TAG, "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void fullyInitialize() {
        Log.i(TAG, "fullyInitialize");
    }
}
