/* Stand-in for the Play Billing client's parameters. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * No check for an unset token here; Play Billing's build throws in that case.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
