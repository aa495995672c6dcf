/*
 * Holds one static delegate that sends events by id; getDelegate returns null until setDelegate is
 * called.
 */
package com.nf.base;

public abstract class AdjustBase {
    private static AdjustBase mDelegate;

    public static void setDelegate(AdjustBase delegate) {
        mDelegate = delegate;
    }

    public static AdjustBase getDelegate() {
        return mDelegate;
    }

    public abstract void onEvent(String id);
}
