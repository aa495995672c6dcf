/* Stand-in for the Play Billing client's sku query. */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> mSkus;
    private String mType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return mSkus;
    }

    public String getType() {
        return mType;
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            mParams.mSkus = skus;
            return this;
        }

        public Builder setType(String type) {
            mParams.mType = type;
            return this;
        }

        /**
         * Play Billing throws if type or sku list is unset; not here.
         */
        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
