/*
 * Holds one static delegate that returns long and string values by key and receives events with a
 * Bundle; getDelegate returns null until set.
 */
package com.nf.base;

import android.os.Bundle;

import com.nf.util.NFDebug;

public abstract class FBBase {
    private static FBBase mDelegate;

    public static void setDelegate(FBBase delegate) {
        mDelegate = delegate;
    }

    public static FBBase getDelegate() {
        return mDelegate;
    }

    public abstract long getLongValue(String key);

    public abstract String getStrValue(String key);

    /**
     * By default this only logs the event name at info level and sends nothing; a delegate that
     * delivers events overrides it.
     */
    public void onEvent(String event, Bundle bundle) {
        NFDebug.LogI("FBBase onEvent not sent: " + event);
    }
}
