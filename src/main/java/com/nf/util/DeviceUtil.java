/*
 * Vibrates the device once for millis at default amplitude, and does nothing when no vibrator
 * service is returned.
 */
package com.nf.util;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class DeviceUtil {
    /**
     * millis must be positive, since VibrationEffect.createOneShot rejects zero or less.
     */
    public static void vibrator(Activity activity, int millis) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
