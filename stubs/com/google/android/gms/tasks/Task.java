/*
 * Stand-in for Play services' task: an already finished task, whose listeners run on the main
 * thread.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final boolean mSuccessful;
    private final TResult mResult;

    public Task(boolean successful, TResult result) {
        mSuccessful = successful;
        mResult = result;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public TResult getResult() {
        return mResult;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /**
     * The activity is ignored; Play services drops the listener when the activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }
}
