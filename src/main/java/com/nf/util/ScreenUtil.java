package com.nf.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class ScreenUtil {
    /**
     * Whether the window has a display cutout (API 28 and later).
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
