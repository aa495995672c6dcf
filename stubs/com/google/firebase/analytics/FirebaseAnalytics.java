/*
 * Stand-in for Firebase Analytics (a service not reachable here): logs each event with its
 * parameters and the default ones, each user property and setting, under the tag
 * "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;
    private final Bundle mDefaults = new Bundle();

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL_NAME = "level_name";
    }

    public static class Event {
        public static final String VIEW_ITEM = "view_item";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null)
            sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params + (mDefaults.isEmpty() ? "" : " defaults " + mDefaults));
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    /**
     * Firebase clears all defaults on null; this stub only merges params in, and null ones throw.
     */
    public void setDefaultEventParameters(Bundle params) {
        mDefaults.putAll(params);
        Log.i(TAG, "setDefaultEventParameters " + params);
    }
}
