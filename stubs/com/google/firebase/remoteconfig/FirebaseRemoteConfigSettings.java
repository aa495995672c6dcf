/* Stand-in for Firebase Remote Config's settings. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    final long mFetchTimeoutInSeconds;

    private FirebaseRemoteConfigSettings(long fetchTimeoutInSeconds) {
        mFetchTimeoutInSeconds = fetchTimeoutInSeconds;
    }

    public static class Builder {
        private long mFetchTimeoutInSeconds = 60;

        /**
         * Takes negative seconds; Firebase's builder throws IllegalArgumentException for them.
         */
        public Builder setFetchTimeoutInSeconds(long seconds) {
            mFetchTimeoutInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(mFetchTimeoutInSeconds);
        }
    }
}
