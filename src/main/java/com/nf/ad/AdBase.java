/*
 * An implementation registers itself with setDelegate, and callers reach it through getDelegate,
 * which returns null until then; BaseAppActivity checks for null before each lifecycle call.
 */
package com.nf.ad;

import android.app.Activity;
import android.app.Application;

/**
 * The ad service the bridges call; its implementation registers itself as the delegate.
 */
public abstract class AdBase {
    private static AdBase mDelegate;

    public static void setDelegate(AdBase delegate) {
        mDelegate = delegate;
    }

    public static AdBase getDelegate() {
        return mDelegate;
    }

    /**
     * Does nothing by default, so an implementation overrides it only when it needs
     * application-level setup.
     */
    public void initAtApplication(Application application) {
    }

    public abstract void initActivity(Activity activity);

    public abstract void showAd(int adType, String sceneId);

    public abstract void closeAd(int adType);

    public abstract boolean checkAD(int adType, String sceneId);

    public abstract void onLoadAD(int adType, String sceneId);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
