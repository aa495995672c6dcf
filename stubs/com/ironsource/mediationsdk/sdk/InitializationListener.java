/* Stand-in for the IronSource ads SDK's listener. */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
