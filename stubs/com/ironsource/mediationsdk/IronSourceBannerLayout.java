/* Stand-in for the IronSource ads SDK's banner view: a plain grey block of the banner's size. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener mListener;

    /**
     * Draws a dark grey block sized from the banner size in dp, not an ad.
     */
    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        View block = new View(activity);
        block.setBackgroundColor(Color.DKGRAY);
        addView(block, new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
    }

    public void setBannerListener(BannerListener listener) {
        mListener = listener;
    }

    public BannerListener getBannerListener() {
        return mListener;
    }
}
