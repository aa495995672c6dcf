/*
 * Declares the analytics delegate's operations: device id, event counts, player level, coin
 * bonuses, purchases, and level start, finish and fail. The single static delegate is returned by
 * getDelegate, which is null until setDelegate is called.
 */
package com.nf.um;

import java.util.HashMap;

/**
 * Analytics that the game hands in as the delegate.
 */
public abstract class UMBase {
    private static UMBase mDelegate;

    public static void setDelegate(UMBase delegate) {
        mDelegate = delegate;
    }

    public static UMBase getDelegate() {
        return mDelegate;
    }

    public abstract String getUTDID();

    public abstract void onEventCount(String eventId, HashMap<String, String> params);

    public abstract void onEvent(String eventId);

    public abstract void setMUPlayerLevel(int level);

    public abstract void bonus(int coin, int source);

    public abstract void buy(String item, int number, float price);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level);

    public abstract void failLevel(String level);
}
