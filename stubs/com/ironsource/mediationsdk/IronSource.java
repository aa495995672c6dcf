/*
 * Stand-in for the IronSource ads SDK (an ad service, not rebuilt here): it serves no ads. Init
 * completes at once, a load makes that ad available and tells its listener, and showing an
 * available ad runs its callbacks in order; closing comes later on the main thread, as a player
 * closes the ad. Each call is logged under the tag "IronSource".
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

public class IronSource {
    private static final String TAG = "IronSource";
    public static final int ERROR_NO_AD = 509;

    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedListener;
    private static boolean sInterstitialReady;
    private static boolean sRewardedAvailable;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Completes at once; the app key, which the SDK uses with its service, is only logged.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        Log.i(TAG, "init " + appKey);
        sInterstitialReady = false; // a new session holds no loaded ads
        sRewardedAvailable = false;
        listener.onInitializationComplete();
    }

    public static void setConsent(boolean consent) {
        Log.i(TAG, "setConsent " + consent);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "shouldTrackNetworkState " + track);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        Log.i(TAG, "createBanner " + size.getWidth() + "x" + size.getHeight());
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Reports a load at once; no ad is fetched, and a load never fails here.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "loadBanner");
        banner.getBannerListener().onBannerAdLoaded();
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "destroyBanner");
        banner.removeAllViews();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * Succeeds at once on the caller's thread; the SDK fetches an ad and can report a failed load.
     */
    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        sInterstitialReady = true;
        if (sInterstitialListener != null)
            sInterstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial(String placementName) {
        Log.i(TAG, "showInterstitial " + placementName);
        InterstitialListener listener = sInterstitialListener; // the SDK tells only a listener that is set
        if (!sInterstitialReady) {
            if (listener != null)
                listener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_AD, "no interstitial loaded"));
            return;
        }
        sInterstitialReady = false;
        if (listener == null)
            return;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        post(() -> listener.onInterstitialAdClosed());
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedListener = listener;
    }

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        sRewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        Log.i(TAG, "loadRewardedVideo");
        sRewardedAvailable = true;
        if (sRewardedListener instanceof RewardedVideoManualListener)
            ((RewardedVideoManualListener) sRewardedListener).onRewardedVideoAdReady();
        if (sRewardedListener != null)
            sRewardedListener.onRewardedVideoAvailabilityChanged(true);
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedAvailable;
    }

    /**
     * Never capped here; the SDK reports true once a placement reaches its configured cap.
     */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        Log.i(TAG, "showRewardedVideo " + placementName);
        if (!sRewardedAvailable) {
            sRewardedListener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_AD, "no rewarded video loaded"));
            return;
        }
        sRewardedAvailable = false;
        sRewardedListener.onRewardedVideoAdOpened();
        sRewardedListener.onRewardedVideoAvailabilityChanged(false);
        sRewardedListener.onRewardedVideoAdStarted();
        // Callbacks run on the next main-loop turn with no video played, not after real playback.
        post(() -> {
            sRewardedListener.onRewardedVideoAdEnded();
            sRewardedListener.onRewardedVideoAdRewarded(new Placement(placementName));
            sRewardedListener.onRewardedVideoAdClosed();
        });
    }
}
