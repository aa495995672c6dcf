/*
 * Holds the game's bridge delegate plus a static activity reference. The delegate supplies
 * leaderboard ids, runs named custom methods, counts events and sends messages to engine objects;
 * getDelegate is null until setDelegate is called.
 */
package com.nf.jni;

import android.app.Activity;

import com.nf.util.NFBundle;

/**
 * The game's side of com.nf.jni.JniService, handed in as the delegate.
 */
public abstract class JniBase {
    /**
     * Set by BaseAppActivity.onCreate; stays null until an activity has been created.
     */
    public static Activity mActivity;
    private static JniBase mDelegate;

    public static void setDelegate(JniBase delegate) {
        mDelegate = delegate;
    }

    public static JniBase getDelegate() {
        return mDelegate;
    }

    public abstract String getLeaderBoardId(int type);

    public abstract void customMethod(String method, String param);

    public abstract String customMethodByString(String method, String param);

    public abstract void onEventCount(String eventId, NFBundle params);

    public abstract void UnitySendMessage(String objectName, String funcName, String params);
}
