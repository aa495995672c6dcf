/* Stand-in for the GameAnalytics SDK (an analytics service not reachable here): logs each call under the tag "GameAnalytics". */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void setEnabledInfoLog(boolean enabled) {
        Log.i(TAG, "setEnabledInfoLog " + enabled);
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        Log.i(TAG, "setEnabledVerboseLog " + enabled);
    }

    public static void configureBuild(String build) {
        Log.i(TAG, "configureBuild " + build);
    }

    /**
     * Only logs the game key; the secret key is ignored and, unlike the SDK, nothing is set up or
     * sent.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initializeWithGameKey " + gameKey);
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.i(TAG, "design " + eventId);
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        Log.i(TAG, "design " + eventId + " " + value);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                String progression02, String progression03) {
        Log.i(TAG, "progression " + status + " " + progression01 + "," + progression02 + "," + progression03);
    }
}
