package com.nf.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.util.NFDebug;

/**
 * Rewarded video through IronSource. On close the caller gets (4,1) if a reward arrived during
 * that view, otherwise (4,4); a reward that the network sends after the close is reported (4,1)
 * when it comes. mAdStatus is 2 while a video is showing and 3 after it closes. A failed show is
 * reported as (4,2).
 */
public class AdReward extends AdInterface {
    /**
     * Set by the rewarded callback and cleared on close, so a reward never carries over into the
     * next view.
     */
    private boolean mIsRewardedVideoComplete = false;

    public AdReward(Activity activity, String unitId) {
        super(activity, unitId);
    }

    @Override
    public void initAd() {
        // initAd only starts a load and registers no listener; SetManualLoadListener is what
        // registers the callbacks. mIsInit is reset when there is no activity, so a later call can
        // try again.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        try {
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the same handling twice: on the standard rewarded listener and on the manual-load
     * listener. The close, reward and show-failed bodies are duplicated, so a change to one must
     * be copied to the other. The manual listener ignores clicks, starts and ends.
     */
    public void SetManualLoadListener() {
        try {
            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                public void onRewardedVideoAdReady() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdReady ");
                    NFIronSource.Analytics("ad_sdk_load_success");
                }

                public void onRewardedVideoAdLoadFailed(IronSourceError error) {
                    if (error != null) {
                        NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdLoadFailed: 该广告失败 code:" + error.getErrorCode() + " / msg:" + error.getErrorMessage());
                    } else {
                        NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdLoadFailed: 该广告失败 ");
                    }
                    NFIronSource.Analytics("ad_sdk_load_fail");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdOpened ");
                    NFIronSource.Analytics("ad_show");
                }

                /*
                 * Invoked when the RewardedVideo ad view is about to be closed.
                 * Your activity will now regain its focus.
                 */
                @Override
                public void onRewardedVideoAdClosed() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdClosed ");
                    if (NFIronSource.GetAdListener() != null) {
                        // The outcome comes from the flag: (4,1) if rewarded, (4,4) if closed
                        // early. The flag is reset only after reporting, and Interstitial_Show
                        // follows after 1000 ms.
                        if (!mIsRewardedVideoComplete)
                            NFIronSource.GetAdListener().OnVideoAdReward(4, 4, mPlaceId, mUnitId, "", "");
                        else
                            NFIronSource.GetAdListener().OnVideoAdReward(4, 1, mPlaceId, mUnitId, "", "");
                    }
                    mIsRewardedVideoComplete = false;
                    mAdStatus = 3;
                    IronSourceService.getInstance().sendEmptyMessageDelayed(IronSourceService.Interstitial_Show, 1000L);

                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAvailabilityChanged 广告可用：" + available);
                }

                /*
                 * Invoked when the user completed the video and should be rewarded.
                 * If using server-to-server callbacks you may ignore this events and wait for the callback from the  ironSource server.
                 * @param - placement - the Placement the user completed a video from.
                 */
                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdRewarded: 奖励项目：" + placement.getPlacementName() + " / " + placement.getRewardName());
                    // Only records the reward. The caller learns of it when the ad closes, or now
                    // if the ad has closed already.
                    if (mAdStatus != 3)
                        mIsRewardedVideoComplete = true;
                    else if (NFIronSource.GetAdListener() != null)
                        NFIronSource.GetAdListener().OnVideoAdReward(4, 1, mPlaceId, mUnitId, "", "");

                }

                /*
                 * The rewarded video ad was failed to show.
                 * @param error - the reason why show Rewarded Video failed.*/
                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError error) {
                    // Show failures go through AdStatusListen as type 4, status 2 with the SDK's
                    // error code and message, not through OnVideoAdReward.
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdShowFailed: error code：" + error.getErrorCode() + " /  msg:" + error.getErrorMessage());

                    try {
                        if (NFIronSource.GetAdListener() != null) {
                            AdInfo adInfoEvent = AdInfo.Create();
                            adInfoEvent.mType = 4;
                            adInfoEvent.mStatus = 2;
                            adInfoEvent.mPlaceId = mPlaceId;
                            adInfoEvent.mErrorCode = String.valueOf(error.getErrorCode());
                            adInfoEvent.mErrorMessage = error.getErrorMessage();
                            NFIronSource.GetAdListener().AdStatusListen(adInfoEvent);
                        }
                    } catch (Error error1) {
                    }

                }

                /*
                 * Invoked when the video ad was clicked.
                 * This callback is not supported by all networks, and we recommend using it only if
                 * it's supported by all networks you included in your build.
                 *
                 * @param - placement - the Placement the user clicked on.
                 */
                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdClicked: "+ placement.getPlacementName());
                }

                //Invoked when the video ad starts playing.
                @Override
                public void onRewardedVideoAdStarted() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdStarted: ");
                }

                /*
                 * Invoked when the video ad finishes plating.
                 * This callback not supported by all networks, and we recommend using it only if
                 * it's supported by all networks you included in your build.
                 */
                @Override
                public void onRewardedVideoAdEnded() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdEnded: ");
                }
            });


            // In manual-load mode loads are started by loadAd: here in initAd and when showAd
            // finds no ad available.
            IronSource.setManualLoadRewardedVideo(new RewardedVideoManualListener() {
                /*Invoked when Manual Load has finished successfully, meaning that the rewarded ad is available.
                 * In case the load did not finish successfully you can be notified with the onRewardedVideoLoadFailedfunction
                 */
                @Override
                public void onRewardedVideoAdReady() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdReady ");
                    NFIronSource.Analytics("ad_sdk_load_success");
                }

                /*
                 * Invoked when the rewarded video ad has attempted to load but failed.
                 * @param error - the reason why the video ad has failed to load
                 */

                @Override
                public void onRewardedVideoAdLoadFailed(IronSourceError error) {
                    if (error != null) {
                        NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdLoadFailed: 该广告失败 code:" + error.getErrorCode() + " / msg:" + error.getErrorMessage());
                    } else {
                        NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdLoadFailed: 该广告失败 ");
                    }
                    NFIronSource.Analytics("ad_sdk_load_fail");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdOpened ");
                    NFIronSource.Analytics("ad_show");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdClosed ");
                    // The outcome comes from the flag: (4,1) if rewarded, (4,4) if closed early.
                    // The flag is reset only after reporting, and Interstitial_Show follows after
                    // 1000 ms.
                    if (NFIronSource.GetAdListener() != null) {
                        if (!mIsRewardedVideoComplete)
                            NFIronSource.GetAdListener().OnVideoAdReward(4, 4, mPlaceId, mUnitId, "", "");
                        else
                            NFIronSource.GetAdListener().OnVideoAdReward(4, 1, mPlaceId, mUnitId, "", "");
                    }
                    mIsRewardedVideoComplete = false;
                    mAdStatus = 3;
                    IronSourceService.getInstance().sendEmptyMessageDelayed(IronSourceService.Interstitial_Show, 1000L);
                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAvailabilityChanged 广告可用：" + available);
                }


                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdRewarded: 奖励项目：" + placement.getPlacementName() + " / " + placement.getRewardName());
                    // Only records the reward. The caller learns of it when the ad closes, or now
                    // if the ad has closed already.
                    if (mAdStatus != 3)
                        mIsRewardedVideoComplete = true;
                    else if (NFIronSource.GetAdListener() != null)
                        NFIronSource.GetAdListener().OnVideoAdReward(4, 1, mPlaceId, mUnitId, "", "");

                }


                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError error) {
                    // Show failures go through AdStatusListen as type 4, status 2 with the SDK's
                    // error code and message, not through OnVideoAdReward.
                    NFDebug.LogI("NFIronSource AdReward onRewardedVideoAdShowFailed: error code：" + error.getErrorCode() + " /  msg:" + error.getErrorMessage());
                    try {
                        if (NFIronSource.GetAdListener() != null) {
                            AdInfo adInfoEvent = AdInfo.Create();
                            adInfoEvent.mType = 4;
                            adInfoEvent.mStatus = 2;
                            adInfoEvent.mPlaceId = mPlaceId;
                            adInfoEvent.mErrorCode = String.valueOf(error.getErrorCode());
                            adInfoEvent.mErrorMessage = error.getErrorMessage();
                            NFIronSource.GetAdListener().AdStatusListen(adInfoEvent);
                        }
                    } catch (Error error1) {
                    }

                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {

                }

                //Invoked when the video ad starts playing.
                @Override
                public void onRewardedVideoAdStarted() {

                }

                @Override
                public void onRewardedVideoAdEnded() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        IronSource.loadRewardedVideo();
    }

    @Override
    public void showAd(String placeId) {
        try {
            IronSource.isRewardedVideoPlacementCapped("Your Placements");


            // Stored before the show so the close and failure callbacks report this placement.
            mPlaceId = placeId;
            if (IronSource.isRewardedVideoAvailable()) {
                mAdStatus = 2;
                IronSource.showRewardedVideo(mPlaceId);
            } else {
                // The failure is reported before the new load starts, so the caller is not kept
                // waiting for it.
                showAdFailed();
                loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during show is reported to the caller as a failed show, the same as
            // having no ad.
            showAdFailed();
        }
    }

    @Override
    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * Tells the listener (4,2): the rewarded show failed or no ad was available.
     */
    private void showAdFailed() {
        if (NFIronSource.GetAdListener() != null) {
            NFIronSource.GetAdListener().OnVideoAdReward(4, 2, mPlaceId, mUnitId, "", "");
        }
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onDestroy() {

    }
}
