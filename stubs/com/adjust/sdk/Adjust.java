/*
 * Stand-in for the Adjust SDK (an attribution service not reachable here): logs each call under
 * the tag "Adjust"; the adid is made at onCreate, and with no Play services there is no Google ad
 * id.
 */
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static String sAdid;

    public static void onCreate(AdjustConfig config) {
        sAdid = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "onCreate " + config);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static String getAdid() {
        return sAdid;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        listener.onGoogleAdIdRead(null);
    }
}
