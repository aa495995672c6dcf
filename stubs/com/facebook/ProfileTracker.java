/* Stand-in for the Facebook SDK's profile tracker: the stand-in has no sign-in to track. */
package com.facebook;

public abstract class ProfileTracker {
    public void stopTracking() {
    }
}
