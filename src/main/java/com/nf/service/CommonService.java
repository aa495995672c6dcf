/*
 * Provides the single common service: getInstance creates it once and registers it as the
 * CommonBase delegate, so CommonBase.getDelegate() is non-null only after getInstance's first
 * call.
 */
package com.nf.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nf.base.CommonBase;

public class CommonService extends CommonBase {
    private static CommonService instance;
    private Activity mActivity;

    public static CommonService getInstance() {
        if (instance == null) {
            instance = new CommonService();
            setDelegate(instance);
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the app's store page.
     */
    public void launchMarket(Activity activity) {
        // The market: scheme needs an app that handles it; without one, startActivity throws
        // ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void exitGame() {
        // Does nothing until setActivity has been called.
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
