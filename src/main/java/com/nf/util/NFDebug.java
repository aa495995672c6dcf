/*
 * Sends info, debug, error and verbose messages to logcat under one tag; LogE alone turns a null
 * message into the text null through String.valueOf.
 */
package com.nf.util;

import android.util.Log;

public class NFDebug {
    private static final String TAG = "NFSDK";

    public static void LogI(String msg) {
        Log.i(TAG, msg);
    }

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void LogV(String msg) {
        Log.v(TAG, msg);
    }
}
