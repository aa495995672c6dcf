package com.nf.ad;

import android.app.Activity;

/**
 * One ad unit of a service: banner, interstitial or rewarded video.
 */
public abstract class AdInterface {
    protected Activity mActivity;
    protected String mUnitId;
    protected String mPlaceId = "";
    protected boolean mIsInit = false;
    protected boolean mIsLoaded = false;
    protected int mAdStatus = 0;

    public AdInterface(Activity activity, String unitId) {
        mActivity = activity;
        mUnitId = unitId;
    }

    public AdInterface(Activity activity, String unitId, int delay) {
        this(activity, unitId);
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    public abstract boolean isReady();

    /**
     * Only a banner can be taken off the screen; full-screen ads close themselves.
     */
    public void closeAd() {
    }

    public void setAdStatus(int status) {
        mAdStatus = status;
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
