/*
 * Wraps one shared Play Billing client. SetActivity records the context and a tag for the calling
 * activity, listeners added afterwards carry that tag, and build connects the client. After a
 * successful setup it caches SkuDetails for the configured in-app and subscription skus, then
 * settles purchased but unacknowledged items that a listener approves. purchase launches the flow
 * only for a sku already in that cache, so build's query must have finished first. Every outcome
 * goes to all listeners, each told through isSelf whether its tag matches the activity of the
 * latest SetActivity or purchase call.
 */
package com.nf.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.nf.util.NFDebug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wrapper over the Play Billing client. A "position" is an index into the comma-separated sku
 * list of its type.
 */
public class GoogleBillingService {

    /**
     * Tells onFail and onError which stage produced the failure.
     */
    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, CONSUME, ACKNOWLEDGE
    }

    private static GoogleBillingService instance;
    /**
     * A static client shared across calls; endConnection closes it and sets it to null, so the
     * next build creates a new one.
     */
    private static BillingClient mBillingClient;
    private static boolean IS_DEBUG = false;
    /**
     * On by default: settle acknowledges subscriptions unless setIsAutoAcknowledgePurchase(false)
     * has been called.
     */
    private static boolean isAutoAcknowledgePurchase = true;
    /**
     * Empty until set, and an empty list skips the details query for that type.
     */
    private static String[] inAppSkus = new String[0];
    private static String[] subsSkus = new String[0];

    private final List<OnGoogleBillingListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Filled only by successful detail queries and keyed by sku; a later query replaces the entry
     * for the same sku.
     */
    private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();
    private Context mContext;
    /** The activity the current request comes from. */
    private String mTag;

    public static GoogleBillingService getInstance() {
        if (instance == null) {
            instance = new GoogleBillingService();
        }
        return instance;
    }

    public static void isDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    public static void setInAppSkus(String skus) {
        // An empty string gives no skus, because "".split(",") returns one empty element.
        // "gem_s,gem_l" gives positions 0 and 1; split does not trim, so "a, b" yields " b".
        inAppSkus = skus.isEmpty() ? new String[0] : skus.split(",");
    }

    public static void setSubsSkus(String skus) {
        subsSkus = skus.isEmpty() ? new String[0] : skus.split(",");
    }

    public static void setIsAutoAcknowledgePurchase(boolean isAuto) {
        isAutoAcknowledgePurchase = isAuto;
    }

    public static void endConnection() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public GoogleBillingService SetActivity(Activity activity) {
        // The application context outlives the activity, so the client built from it does not keep
        // the activity alive.
        mContext = activity.getApplicationContext();
        mTag = tagOf(activity);
        return this;
    }

    public GoogleBillingService addOnGoogleBillingListener(OnGoogleBillingListener listener) {
        // A listener takes the tag of the last SetActivity call, so call SetActivity for an
        // activity before adding that activity's listeners.
        listener.tag = mTag;
        mListeners.add(listener);
        return this;
    }

    /**
     * Creates the client and connects it; setup then queries the skus and rechecks purchases.
     */
    public GoogleBillingService build() {
        // The client is created once; each later build reuses it and only starts a new connection.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mContext).setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases().build();
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.SETUP, result);
                    return;
                }
                // Listeners hear of setup before the queries start, and the queries and rechecks
                // run only after an OK setup.
                for (OnGoogleBillingListener l : mListeners)
                    l.onSetupSuccess(isSelf(l));
                querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus);
                querySkuDetails(BillingClient.SkuType.SUBS, subsSkus);
                recheck(BillingClient.SkuType.INAPP);
                recheck(BillingClient.SkuType.SUBS);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Disconnection is reported as a SETUP error; calling build again is what starts a
                // new connection.
                for (OnGoogleBillingListener l : mListeners)
                    l.onError(GoogleBillingListenerTag.SETUP, isSelf(l));
            }
        });
        return this;
    }

    private void querySkuDetails(String skuType, String[] skus) {
        // With no skus of this type there is no query and no callback.
        if (skus.length == 0)
            return;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(new ArrayList<>(Arrays.asList(skus))).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, (result, list) -> {
            // A null list counts as a QUERY failure even when the response code is OK.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                fail(GoogleBillingListenerTag.QUERY, result);
                return;
            }
            for (SkuDetails details : list)
                mSkuDetails.put(details.getSku(), details);
            for (OnGoogleBillingListener l : mListeners)
                l.onQuerySuccess(skuType, list, isSelf(l));
        });
    }

    private void recheck(String skuType) {
        List<Purchase> purchases = queryPurchases(skuType);
        if (purchases == null)
            return;
        for (Purchase purchase : purchases) {
            // Only items in the PURCHASED state that are not yet acknowledged are offered; pending
            // and acknowledged ones are skipped.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged())
                continue;
            boolean settle = false;
            // Every listener is asked, since |= does not short-circuit, and one true from any of
            // them is enough to settle.
            for (OnGoogleBillingListener l : mListeners)
                settle |= l.onRecheck(skuType, purchase, isSelf(l));
            if (settle)
                settle(skuType, purchase);
        }
    }

    /**
     * Receives the results of launchBillingFlow; a user cancel comes back as a non-OK code and is
     * reported as a PURCHASE failure.
     */
    private final PurchasesUpdatedListener mPurchasesUpdatedListener = (result, purchases) -> {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            fail(GoogleBillingListenerTag.PURCHASE, result);
            return;
        }
        for (Purchase purchase : purchases) {
            boolean settle = false;
            for (OnGoogleBillingListener l : mListeners)
                settle |= l.onPurchaseSuccess(purchase, isSelf(l));
            // A pending purchase reaches the listeners but is not settled. The type is taken from
            // the subs list, so a sku not listed there is treated as in-app and consumed.
            if (settle && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                settle(getSkuType(PurchaseUtil.getSku(purchase)), purchase);
        }
    };

    /** Consumes an in-app item; acknowledges a subscription when auto-acknowledge is on. */
    private void settle(String skuType, Purchase purchase) {
        // Consuming an in-app item also acknowledges it, and lets the item be bought again.
        if (BillingClient.SkuType.INAPP.equals(skuType)) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(params, (result, token) -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.CONSUME, result);
                    return;
                }
                for (OnGoogleBillingListener l : mListeners)
                    l.onConsumeSuccess(token, isSelf(l));
            });
        } else if (isAutoAcknowledgePurchase && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.acknowledgePurchase(params, result -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.ACKNOWLEDGE, result);
                    return;
                }
                for (OnGoogleBillingListener l : mListeners)
                    l.onAcknowledgePurchaseSuccess(isSelf(l));
            });
        }
    }

    /**
     * Returns null, rather than an empty list, when the client is missing or not ready or the
     * query fails, so callers can tell failure from having no purchases.
     */
    private List<Purchase> queryPurchases(String skuType) {
        if (mBillingClient == null || !mBillingClient.isReady())
            return null;
        // A synchronous query, so it needs a ready client; that holds once setup has succeeded.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(skuType);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK)
            return null;
        return result.getPurchasesList();
    }

    /** The subscription purchases, null when the query fails. */
    public List<Purchase> queryPurchasesSubs(Activity activity) {
        return queryPurchases(BillingClient.SkuType.SUBS);
    }

    public void purchaseInApp(Activity activity, String sku) {
        purchase(activity, sku);
    }

    public void purchaseSubs(Activity activity, String sku) {
        purchase(activity, sku);
    }

    private void purchase(Activity activity, String sku) {
        // Retags the service with the buying activity, so the PURCHASE results that follow mark
        // that activity's listeners as isSelf.
        mTag = tagOf(activity);
        SkuDetails details = sku == null ? null : mSkuDetails.get(sku);
        // Reports a PURCHASE error to all listeners instead of launching when the client is not
        // ready or the sku's details were never fetched.
        if (mBillingClient == null || !mBillingClient.isReady() || details == null) {
            NFDebug.LogE("GoogleBillingService cannot buy " + sku);
            for (OnGoogleBillingListener l : mListeners)
                l.onError(GoogleBillingListenerTag.PURCHASE, isSelf(l));
            return;
        }
        if (IS_DEBUG)
            NFDebug.LogD("GoogleBillingService purchase " + sku);
        // The outcome of the flow comes back through mPurchasesUpdatedListener, not through this
        // call.
        mBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    public String getInAppSkuByPosition(String position) {
        return skuAt(inAppSkus, position);
    }

    public String getSubsSkuByPosition(String position) {
        return skuAt(subsSkus, position);
    }

    /**
     * Any bad position gives null: a null or non-numeric position throws NumberFormatException and
     * an out-of-range one throws ArrayIndexOutOfBoundsException. With skus {"a","b"}, "1" gives
     * "b", while "2" and "x" give null.
     */
    private static String skuAt(String[] skus, String position) {
        try {
            return skus[Integer.parseInt(position)];
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getSubsPositionBySku(String sku) {
        // Gives -1 when the sku is not a subscription sku.
        return Arrays.asList(subsSkus).indexOf(sku);
    }

    public String getSkuType(String sku) {
        // Any sku not in the subscription list, null included, counts as in-app.
        return Arrays.asList(subsSkus).contains(sku) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    /** Drops the listeners added for that activity. */
    public void onDestroy(Activity activity) {
        String tag = tagOf(activity);
        // Removing while iterating works here because the copy-on-write list's iterator walks a
        // snapshot.
        for (OnGoogleBillingListener l : mListeners) {
            // Listeners added before any SetActivity have a null tag, so this never removes them.
            if (tag.equals(l.tag))
                mListeners.remove(l);
        }
    }

    /**
     * Failures reach every listener, and isSelf marks those whose tag is the current one.
     */
    private void fail(GoogleBillingListenerTag tag, BillingResult result) {
        for (OnGoogleBillingListener l : mListeners)
            l.onFail(tag, result.getResponseCode(), isSelf(l));
    }

    private boolean isSelf(OnGoogleBillingListener listener) {
        // False for every listener while no activity has been set.
        return mTag != null && mTag.equals(listener.tag);
    }

    private static String tagOf(Activity activity) {
        // The class name plus the identity hash tells apart two live instances of the same
        // activity class.
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }
}
