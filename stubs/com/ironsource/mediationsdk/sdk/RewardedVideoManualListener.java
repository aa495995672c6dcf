/* Stand-in for the IronSource ads SDK's listener for manually loaded rewarded video. */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface RewardedVideoManualListener extends RewardedVideoListener {
    void onRewardedVideoAdReady();

    void onRewardedVideoAdLoadFailed(IronSourceError error);
}
