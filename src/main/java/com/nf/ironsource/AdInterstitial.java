package com.nf.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.nf.ad.AdInterface;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;

/**
 * Interstitial through IronSource's interstitial listener. mAdStatus is 2 while an ad is showing
 * and 3 after it closes or fails to show.
 */
public class AdInterstitial extends AdInterface {

    // seconds before the show-timeout message is sent
    private int mDelay = 45;

    public AdInterstitial(Activity activity, String unitId) {
        super(activity, unitId);
    }


    @Override
    public void initAd() {
        // mIsInit is set first so repeated calls return early. It is reset when there is no
        // activity, so a later call can try again.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        // The listener is set before the first loadAd, so load callbacks reach it.
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {
                NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdReady: 该广告位准备好");
                NFIronSource.Analytics("ad_sdk_load_success");
            }

            /**
             * invoked when there is no Interstitial Ad available
             * after calling load function.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                if (error != null) {
                    NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdLoadFailed: 该广告失败 code:" + error.getErrorCode() + " / msg:" + error.getErrorMessage());
                } else {
                    NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdLoadFailed: 该广告失败 ");
                }
                NFIronSource.Analytics("ad_sdk_load_fail");

            }

            /**
             * Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() {
                NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdOpened: 该广告打开");
                NFIronSource.Analytics("ad_show");
            }

            /*
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdClosed: 该广告关闭");
                // Clearing the showing state lets showAd and isReady work again. The caller is
                // told (3,1), Interstitial_Show follows after 1000 ms, and the next ad starts
                // loading.
                mAdStatus = 3;
                if (NFIronSource.GetAdListener() != null) {
                    NFIronSource.GetAdListener().OnVideoAdReward(3, 1, mPlaceId, mUnitId, "", "it is not ready");
                }
                IronSourceService.getInstance().sendEmptyMessageDelayed(IronSourceService.Interstitial_Show, 1000L);

                loadAd();

            }

            /**
             * Invoked when Interstitial ad failed to show.
             *
             * @param error An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                if (error != null) {
                    NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdShowFailed: 该广告失败 code:" + error.getErrorCode() + " / msg:" + error.getErrorMessage());
                } else {
                    NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdShowFailed: 该广告失败 ");
                }
                // The show is over: the showing state is cleared and the caller told (3,2).
                mAdStatus = 3;
                if (NFIronSource.GetAdListener() != null) {
                    NFIronSource.GetAdListener().OnVideoAdReward(3, 2, mPlaceId, mUnitId, "", "it is not ready");
                }

            }

            @Override
            public void onInterstitialAdClicked() {
                NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdClicked: 该广告点击");
            }

            /*
             * Invoked when the interstitial ad reopened successfully and about to open.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                NFDebug.LogI("NFIronSource AdInterstitial onInterstitialAdShowSucceeded: 该广告展示成功");
            }
        });


        loadAd();
    }

    @Override
    public void loadAd() {
        IronSource.loadInterstitial();
    }

    @Override
    public void showAd(String placeId) {
        try {
            // A second show while one is on screen fails at once with (3,2) and leaves mPlaceId
            // unchanged.
            if (mAdStatus == 2) {
                if (NFIronSource.GetAdListener() != null) {
                    NFIronSource.GetAdListener().OnVideoAdReward(3, 2, mPlaceId, mUnitId, "", "it is not ready");
                }
                return;
            }
            mPlaceId = placeId;
            if (IronSource.isInterstitialReady()) {
                // The status is set before the show is posted, so a call arriving before the UI
                // thread runs it is rejected. Interstitial_AdStatus is sent after mDelay seconds,
                // e.g. 45 gives 45000 ms.
                mAdStatus = 2;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.showInterstitial(mPlaceId);
                    }
                });
                IronSourceService.getInstance().sendEmptyMessageDelayed(IronSourceService.Interstitial_AdStatus, mDelay * 1000L);
            } else {
                // When no ad is ready, a load starts and the caller gets failure (3,2) straight
                // away.
                loadAd();
                if (NFIronSource.GetAdListener() != null) {
                    NFIronSource.GetAdListener().OnVideoAdReward(3, 2, mPlaceId, mUnitId, "", "it is not ready");
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and pushed as "postCatchedException" rather than reported to
            // the ad listener.
            NFDebug.LogE(e.getMessage());
            NFNotification.Push("postCatchedException", "customize", e.getMessage());
        }

    }

    @Override
    public boolean isReady() {
        // Returns false while an ad is showing, even if the SDK reports one ready.
        if (mAdStatus == 2) {
            return false;
        } else {
            return IronSource.isInterstitialReady();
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
