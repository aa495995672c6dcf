/*
 * Stand-in for the Facebook SDK's callback manager: a dialog registers its request code here, and
 * the activity result with that code becomes onSuccess (RESULT_OK) or onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, FacebookCallback<?>> mCallbacks = new HashMap<>();
    private final Map<Integer, Object> mResults = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, T successResult) {
        mCallbacks.put(requestCode, callback);
        mResults.put(requestCode, successResult);
    }

    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Object> callback = (FacebookCallback<Object>) mCallbacks.get(requestCode);
        if (callback == null)
            return false;
        Log.i("CallbackManager", "onActivityResult " + requestCode + " " + resultCode);
        if (resultCode == Activity.RESULT_OK)
            callback.onSuccess(mResults.get(requestCode));
        else
            callback.onCancel();
        return true;
    }
}
