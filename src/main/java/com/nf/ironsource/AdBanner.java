/*
 * Shows an IronSource banner inside a container inflated from a layout that matches the screen
 * orientation. initAd creates the banner, attaches its listener, adds the container on the UI
 * thread and starts loading. mAdStatus tracks the request: 1 means a show was asked for, 2 means
 * the banner is attached and 3 means it was closed. A show requested before loading finishes is
 * replayed by onBannerAdLoaded. mIsLoaded, set by the first successful load, gates both showAd and
 * isReady.
 */
package com.nf.ironsource;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.nf.ad.AdInterface;
import com.nf.tradplus.R;
import com.nf.util.NFDebug;

public class AdBanner extends AdInterface {

    IronSourceBannerLayout mBanner;
    ViewGroup adContainer;

    public AdBanner(Activity activity, String unitId, int delay) {
        super(activity, unitId, delay);
    }


    @Override
    public void initAd() {
        // mIsInit blocks a repeated setup. It is cleared again when there is no activity, so a
        // later call can retry.
        if(mIsInit)return;
        mIsInit = true;
        if(mActivity == null){
            mIsInit = false;
            return;
        }

        mBanner = IronSource.createBanner(mActivity, ISBannerSize.BANNER);
        mBanner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // Called after a banner ad has been successfully loaded
                NFDebug.LogI("NFIronSource AdBanner onBannerAdLoaded: 加载完成");
                // Nothing clears this flag again, not even the load-failure callback below.
                mIsLoaded = true;
                // a show was requested before the banner finished loading
                if (mAdStatus == 1) {
                    // Passing an empty id keeps the placement id that the earlier showAd call
                    // stored.
                    showAd("");
                }
                NFIronSource.Analytics("ad_sdk_load_success");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // Called after a banner has attempted to load an ad but failed.
                if(error != null){
                    NFDebug.LogI("NFIronSource AdBanner onBannerAdLoadFailed: 加载失败 code:"+error.getErrorCode() + " / msg" + error.getErrorMessage());
                }
                else{
                    NFDebug.LogI("NFIronSource AdBanner onBannerAdLoadFailed: 加载失败");
                }
                NFIronSource.Analytics("ad_sdk_load_fail");
            }

            @Override
            public void onBannerAdClicked() {
                // Called after a banner has been clicked.
                NFDebug.LogI("NFIronSource AdBanner onBannerAdClicked: 点击");
            }

            @Override
            public void onBannerAdScreenPresented() {
                // Called when a banner is about to present a full screen content.
                NFDebug.LogI("NFIronSource AdBanner onBannerAdScreenPresented: ");

            }

            @Override
            public void onBannerAdScreenDismissed() {
                // Called after a full screen content has been dismissed
                NFDebug.LogI("NFIronSource AdBanner onBannerAdScreenDismissed: ");
            }

            @Override
            public void onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context.
                NFDebug.LogI("NFIronSource AdBanner onBannerAdLeftApplication: ");
            }

        });


        // This runs after initAd has already called loadAd. Until it runs, adContainer is null and
        // showAd attaches nothing.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                LayoutInflater lf = LayoutInflater.from(mActivity);
                View top = null;
                // Only landscape and portrait have a layout. Any other orientation value inflates
                // nothing and leaves adContainer null, so the banner never appears.
                int orientation = mActivity.getResources().getConfiguration().orientation;
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    top = lf.inflate(R.layout.is_banner_landscape, null);
                }
                else
                if(orientation == Configuration.ORIENTATION_PORTRAIT){
                    top = lf.inflate(R.layout.is_banner, null);
                }
                if(top != null) {
                    mActivity.addContentView(top, layoutParams);
                    // Both layouts must contain a view with id is_ad_banner, since the lookup
                    // searches the whole activity window.
                    adContainer = mActivity.findViewById(R.id.is_ad_banner);
                }
            }
        });


        loadAd();
    }



    @Override
    public void loadAd() {
        // Before initAd has created the banner, this does nothing.
        if (mBanner != null)
            IronSource.loadBanner(mBanner);
    }

    @Override
    public void showAd(String placeId) {
        // Status 1 is set first so that, if the banner has not loaded yet, onBannerAdLoaded calls
        // showAd again later.
        mAdStatus = 1;
        // placeId must not be null; an empty id keeps the previous placement.
        if(!placeId.isEmpty())
            mPlaceId = placeId;
        if(mIsLoaded) {
            mAdStatus = 2;
            // Banner positioning
            if(mActivity != null && adContainer != null && mBanner !=null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NFIronSource.Analytics("ad_show");
                        // Removing the banner before adding it prevents addView from throwing
                        // because the child already has this parent, so repeated shows only
                        // re-attach it.
                        adContainer.removeView(mBanner);
                        adContainer.addView(mBanner);
                    }
                });
            }
        }
    }

    @Override
    public boolean isReady() {
        // The result stays true after the first load, even after closeAd.
        return mIsLoaded;
    }

    @Override
    public void closeAd() {
        // remove banner
        if(mAdStatus == 2) {
            if (mActivity != null && adContainer != null && mBanner !=null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.removeView(mBanner);
                    }
                });
            }
        }
        mAdStatus = 3;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onDestroy() {
        if (mBanner != null)
            IronSource.destroyBanner(mBanner);
    }



}
