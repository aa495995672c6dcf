/*
 * Stand-in for the Facebook SDK's share dialog: show starts an activity for result with request
 * code 64207 and logs the content; the registered CallbackManager turns the result into the
 * callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public class ShareDialog {
    private final Activity mActivity;
    private final int mRequestCode;

    public ShareDialog(Activity activity) {
        this(activity, 64207);
    }

    protected ShareDialog(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(mRequestCode, callback, new Sharer.Result());
    }

    public void show(Object content) {
        Log.i(getClass().getSimpleName(), "show " + content);
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, String.valueOf(content));
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
