/*
 * Stand-in for Firebase Remote Config (a service not reachable here): setDefaultsAsync reads the
 * defaults XML resource (<entry><key/><value/></entry>), the getters read those values, and with
 * no server fetchAndActivate succeeds with nothing new.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;
    private final FirebaseApp mApp;
    private final Map<String, String> mValues = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        mApp = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseRemoteConfig(FirebaseApp.getInstance());
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "fetch timeout " + settings.mFetchTimeoutInSeconds + " s");
        return new Task<>(true, null);
    }

    /**
     * Parses at once and merges into the values held, where Firebase replaces all earlier
     * defaults.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = mApp.getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    mValues.put(key, parser.getText().trim());
                }
            }
            Log.i(TAG, "defaults " + mValues);
            return new Task<>(true, null);
        } catch (Exception e) {
            Log.e(TAG, "defaults not read: " + e);
            return new Task<>(false, null);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        Log.i(TAG, "fetchAndActivate: no server, nothing new");
        return new Task<>(true, false);
    }

    public Map<String, String> getAll() {
        return new HashMap<>(mValues);
    }

    public String getString(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    /**
     * Only "true" in any case counts here; Firebase also takes values such as 1, yes and on.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Truncates a decimal, so "2.9" gives 2, where Firebase's parse fails and gives 0.
     */
    public long getLong(String key) {
        return (long) getDouble(key);
    }
}
