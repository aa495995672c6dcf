/* Stand-in for the Play Billing client's purchase, read from its JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String mJson;
    private final JSONObject mParsed;

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult mResult;
        private final List<Purchase> mPurchases;

        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            mResult = result;
            mPurchases = purchases;
        }

        public int getResponseCode() {
            return mResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }

    /**
     * The signature is dropped here, and bad JSON throws IllegalArgumentException, where Play
     * Billing keeps the signature and throws JSONException.
     */
    public Purchase(String json, String signature) {
        try {
            mJson = json;
            mParsed = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only productId is read; a productIds array is ignored.
     */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(mParsed.optString("productId"));
        return skus;
    }

    public int getPurchaseState() {
        return mParsed.optInt("purchaseState");
    }

    public long getPurchaseTime() {
        return mParsed.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return mParsed.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return mParsed.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return mJson;
    }
}
