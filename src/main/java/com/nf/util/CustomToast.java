/*
 * Shows a short toast; makeText_UiThread posts the same call through runOnUiThread so threads
 * other than the UI thread can use it.
 */
package com.nf.util;

import android.app.Activity;
import android.widget.Toast;

public class CustomToast {
    public static void makeText(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeText_UiThread(Activity activity, String text) {
        activity.runOnUiThread(() -> makeText(activity, text));
    }
}
