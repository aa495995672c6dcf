/* Stand-in for Firebase's app (an analytics and remote-config service, not reachable here): keeps the app's context. */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp sInstance;
    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initializeApp");
        sInstance = new FirebaseApp(context);
        return sInstance;
    }

    public static FirebaseApp getInstance() {
        if (sInstance == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
