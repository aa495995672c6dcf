/*
 * Reads and writes boolean and int settings in one private SharedPreferences file, opening it on
 * each call; keys never set read as false or 0.
 */
package com.nf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in one SharedPreferences file.
 */
public class NFSetting {
    private static final String FILE = "NFSetting";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean GetBool(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void SetBool(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a get on the same file right after already
        // sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
