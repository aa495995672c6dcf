/* Stand-in for Firebase Installations: with no server, a token request fails. */
package com.google.firebase.installations;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseInstallations {
    public static FirebaseInstallations getInstance() {
        return new FirebaseInstallations();
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        Log.i("FirebaseInstallations", "getToken " + forceRefresh + ": no server");
        return new Task<>(false, null);
    }
}
