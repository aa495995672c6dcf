/* Stand-in for the Play Billing client's flow parameters. */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails mSkuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        /**
         * Builds without checks; Play Billing's build throws when no sku details are set.
         */
        public BillingFlowParams build() {
            return mParams;
        }
    }
}
