/*
 * Holds one static delegate that can end the game; getDelegate returns null until setDelegate is
 * called.
 */
package com.nf.base;

public abstract class CommonBase {
    private static CommonBase mDelegate;

    public static void setDelegate(CommonBase delegate) {
        mDelegate = delegate;
    }

    public static CommonBase getDelegate() {
        return mDelegate;
    }

    public abstract void exitGame();
}
