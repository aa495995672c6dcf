/*
 * Stand-in for the Facebook SDK's game request dialog: show starts an activity for result and
 * logs the request.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 64209;

    public static class Result {
    }

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new Result());
    }

    public static void show(Activity activity, GameRequestContent content) {
        Log.i("GameRequestDialog", "show " + content);
        // Sends the request text to an ACTION_SEND activity instead of a Facebook dialog.
        activity.startActivityForResult(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, content.toString()), REQUEST_CODE);
    }
}
