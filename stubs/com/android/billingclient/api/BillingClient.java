/*
 * Stand-in for the Play Billing client (a billing service, not rebuilt here). It answers unpaid:
 * it connects at once, knows each sku it is asked about, owns no purchases, and a launched flow
 * ends USER_CANCELED. Only a test's own call to setPaid(true) makes a flow buy the sku. Each call
 * is logged under the tag "BillingClient"; listeners are called later on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static boolean sPaid = false;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;
    /** Owned purchases by token, as JSON. */
    private final Map<String, JSONObject> mOwned = new LinkedHashMap<>();

    /** For tests only: true makes a launched flow end in a purchase. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Accepted but not required here, whereas Play Billing's build throws unless pending
         * purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A missing listener is not rejected here, unlike Play Billing's build, which throws
         * without one.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        Log.i(TAG, "startConnection");
        // isReady is true before the setup callback runs, whereas Play Billing reports ready only
        // after the connection is made.
        mReady = true;
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        mReady = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        Log.i(TAG, "querySkuDetails " + params.getType() + " " + params.getSkusList());
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList())
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getType()).toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject json : mOwned.values()) {
            if (skuType.equals(json.optString("type")))
                list.add(new Purchase(json.toString(), ""));
        }
        Log.i(TAG, "queryPurchases " + skuType + ": " + list.size());
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        Log.i(TAG, "launchBillingFlow " + details.getSku() + (sPaid ? ": paid" : ": unpaid"));
        if (!sPaid) {
            post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }
        String token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject().put("productId", details.getSku()).put("type", details.getType())
                    .put("purchaseToken", token).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).put("acknowledged", false);
            mOwned.put(token, json);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(json.toString(), ""));
            post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        boolean owned = mOwned.remove(token) != null;
        Log.i(TAG, "consume " + token + (owned ? "" : ": not owned"));
        // A token that was never bought gets ITEM_NOT_OWNED, and a consumed token is dropped, so a
        // later queryPurchases no longer lists it.
        post(() -> listener.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        JSONObject json = mOwned.get(params.getPurchaseToken());
        Log.i(TAG, "acknowledge " + params.getPurchaseToken() + (json == null ? ": not owned" : ""));
        if (json != null) {
            try {
                json.put("acknowledged", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        int code = json != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }
}
