package com.nf.pay;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Billing events. The last argument of each is true when the event comes from this listener's
 * own activity.
 */
public abstract class OnGoogleBillingListener {
    /** The activity this listener was added for. */
    String tag;

    public void onSetupSuccess(boolean isSelf) {
    }

    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isSelf) {
    }

    /** A purchase not yet acknowledged; true acknowledges or consumes it. */
    public boolean onRecheck(String skuType, Purchase purchase, boolean isSelf) {
        return true;
    }

    /** true consumes an in-app item; a subscription is acknowledged when auto-acknowledge is on. */
    public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
        return true;
    }

    public void onConsumeSuccess(String purchaseToken, boolean isSelf) {
    }

    public void onAcknowledgePurchaseSuccess(boolean isSelf) {
    }

    public void onFail(GoogleBillingService.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
    }

    public void onError(GoogleBillingService.GoogleBillingListenerTag tag, boolean isSelf) {
    }
}
