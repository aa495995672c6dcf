/*
 * Callbacks the game supplies for ad SDK start-up, video rewards and AdInfo status reports.
 */
package com.nf.ad;

public interface AdListener {
    void initSdkFinish();

    void OnVideoAdReward(int type, int status, String placeId, String unitId, String extra, String msg);

    void AdStatusListen(AdInfo adInfo);
}
