/* Stand-in for the Adjust SDK's configuration. */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String URL_STRATEGY_CHINA = "url_strategy_china";

    private final String mAppToken;
    private final String mEnvironment;
    private String mUrlStrategy;

    public AdjustConfig(Context context, String appToken, String environment) {
        mAppToken = appToken;
        mEnvironment = environment;
    }

    public void setUrlStrategy(String urlStrategy) {
        mUrlStrategy = urlStrategy;
    }

    /**
     * Drops the listener, so it is never called; the Adjust SDK calls it when attribution changes.
     */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    @Override
    public String toString() {
        return mAppToken + " " + mEnvironment + " " + mUrlStrategy;
    }
}
