/*
 * Wraps the billing helper in a lazily created singleton that turns numeric payment IDs into
 * purchases and reports the results to the game side. initGooglePay must run first, because it
 * stores the activity, configures and builds the helper, and subscribes onGooglePayListener to the
 * notification bus; every other method dereferences the fields it sets. Billing callbacks arrive
 * on the inner listener. Setup success triggers checkSubs, and a completed purchase is packed into
 * a JSON object and handed to JniService.PaymentReturnData. checkSubs and onQuerySuccess forward
 * raw original JSON to the Unity object named Platform, and onDestroy releases the helper and ends
 * the connection.
 */
package com.nf.service;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pay.GoogleBillingService;
import com.nf.pay.OnGoogleBillingListener;
import com.nf.pay.PurchaseUtil;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayService {

    /**
     * Activity stored by initGooglePay and passed to every billing call; it is null until that
     * call.
     */
    private Activity mActivity;
    private GoogleBillingService googleBillingService;
    /**
     * Created on the first getInstance call; nothing in this class clears it.
     */
    private static GooglePayService instance;

    public static GooglePayService getInstance() {
        if (instance == null)
            instance = new GooglePayService();
        return instance;
    }

    private GooglePayService() {

    }

    public void initGooglePay(final Activity activity) {
        this.mActivity = activity;
        // Static helper settings are applied before the helper instance is built on the next
        // lines; the subscription SKUs are given as one comma-joined string.
        GoogleBillingService.isDebug(true);
        GoogleBillingService.setSubsSkus("1,subscription");
        GoogleBillingService.setIsAutoAcknowledgePurchase(true);
        // Registers the inner listener, whose callbacks drive checkSubs and PaymentReturnData.
        googleBillingService = GoogleBillingService.getInstance().SetActivity(mActivity).addOnGoogleBillingListener(new OnMyGoogleBillingListener()).build();
        // The handler is named by string, so renaming onGooglePayListener would silently break
        // this route.
        NFNotification.Subscribe("GooglePay_onGooglePayListener", this, "onGooglePayListener");
    }

    /**
     * Pay starts an in-app purchase and PaySubs starts a subscription; other types are ignored.
     * The first argument must parse as an int, e.g. "3" gives position 3, or parseInt throws
     * NumberFormatException.
     */
    private void onGooglePayListener(NFEvent ev) {
        if (ev.mType.equals("Pay")) {
            purchaseInApp(Integer.parseInt(ev.getString(0)));
        } else if (ev.mType.equals("PaySubs")) {
            purchaseSubs(Integer.parseInt(ev.getString(0)));
        }
    }

    /**
     * Queries owned subscriptions and reports them to Platform.RefreshPurchase. A null result
     * means the query failed and nothing is sent, an empty list sends an empty string, and
     * otherwise a JSON array of each purchase's original JSON is sent.
     */
    public void checkSubs() {
        List<Purchase> listSubs = googleBillingService.queryPurchasesSubs(mActivity);
        if (listSubs == null) {
            NFDebug.LogI("有效订阅数:-1(查询失败)");
        } else {
            if (listSubs.size() == 0) {
                NFDebug.LogI("有效订阅数:0(无有效订阅)");
                UnitySendMessage.UnitySendMessage("Platform", "RefreshPurchase", "");
            } else {
                NFDebug.LogI("有效订阅数:" + listSubs.size() + "(具备有效订阅)");
                JSONArray subs = new JSONArray();
                for (Purchase purchase : listSubs) {
                    try {
                        // A purchase whose JSON fails to parse is skipped, and the rest are still
                        // sent.
                        subs.put(new JSONObject(purchase.getOriginalJson()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                UnitySendMessage.UnitySendMessage("Platform", "RefreshPurchase", subs.toString());
            }
        }
    }

    public void purchaseInApp(int paymentID) {
        // The ID becomes a string key for the helper's position lookup, e.g. 2 becomes "2"; the
        // SKU it maps to depends on the helper's configured list.
        googleBillingService.purchaseInApp(mActivity, googleBillingService.getInAppSkuByPosition("" + paymentID));
    }

    public void purchaseSubs(int paymentID) {
        googleBillingService.purchaseSubs(mActivity, googleBillingService.getSubsSkuByPosition("" + paymentID));
    }

    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {

        @Override
        public void onSetupSuccess(boolean refresh) {
            NFDebug.LogI("内购服务初始化完成");
            // Once setup completes, current subscriptions are pushed to the game right away.
            checkSubs();
        }

        @Override
        public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList, boolean refresh) {
            // Only refreshed query results are reported; results without refresh are dropped.
            if (!refresh)
                return;

            JSONArray subject = new JSONArray();
            StringBuffer purchaseDataText = new StringBuffer();
            for (int i = 0; i < skuDetailsList.size(); i++) {
                SkuDetails skuDetails = skuDetailsList.get(i);
                NFDebug.LogI("SkuDetails: " + String.format(Locale.getDefault(), "%s , %s", skuDetails.getSku(), skuDetails.getPrice()));

                // Each entry is currency|micros; a price of 0.99 USD appends "USD|990000;", since
                // micros are the amount times one million.
                purchaseDataText.append(skuDetails.getPriceCurrencyCode() + "|" + skuDetails.getPriceAmountMicros() + ";");

                try {
                    JSONObject sub1 = new JSONObject(skuDetails.getOriginalJson());
                    subject.put(sub1);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            int size = skuDetailsList.size();

            // Only subscription results with at least one SKU are forwarded, as a JSON array of
            // each SKU's original JSON.
            if (itemType == "subs") {
                if (size > 0) {
                    UnitySendMessage.UnitySendMessage("Platform", "RefreshSubscriptionData", subject.toString());
                }
            }
        }

        @Override
        public boolean onRecheck(String itemType, Purchase purchase,
                                 boolean hasConsume) {
            NFDebug.LogI("检测到未处理的订单(" + itemType + "):" + PurchaseUtil.getSku(purchase) + "(+" + getPurchaseStateTxt(purchase.getPurchaseState())
                    + ")");
            // The answer goes back to the helper: false only for the SKU named noads, true for
            // every other SKU.
            return !PurchaseUtil.getSku(purchase).equals("noads");
        }

        @Override
        public boolean onPurchaseSuccess(Purchase purchase,
                                         boolean needConsume) {
            // Builds the payload for PaymentReturnData. When the purchase is PURCHASED it holds
            // mState 1, mPayType (1 in-app, 2 subscription), mPayId and mPurchaseTime; otherwise
            // it holds only mState 2. In both cases mJson carries the purchase's original JSON.
            try {
                StringBuffer sb = new StringBuffer();
                JSONObject jSON = new JSONObject();
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String sku = PurchaseUtil.getSku(purchase);
                    String itemType = googleBillingService.getSkuType(sku);

                    if (itemType == "inapp") {
                        CustomToast.makeText(mActivity, "内购成功:" + sku);
                        jSON.put("mPayType", 1);
                    } else if (itemType == "subs") {
                        CustomToast.makeText(mActivity, "订阅成功:" + sku);
                        jSON.put("mPayType", 2);
                        // A new subscription also refreshes the full subscription list sent to the
                        // game.
                        checkSubs();
                    }
                    jSON.put("mPayId", googleBillingService.getSubsPositionBySku(sku));
                    //1:已支付
                    //2:未支付
                    jSON.put("mState", 1);
                    jSON.put("mPurchaseTime", purchase.getPurchaseTime());
                    sb.append("购买成功:");
                } else {
                    sb.append("暂未支付:");
                    jSON.put("mState", 2);
                }
                jSON.put("mJson", purchase.getOriginalJson());
                NFDebug.LogI(sb.append(String.format(Locale.getDefault(), "%s \n", PurchaseUtil.getSku(purchase))).toString());
                NFDebug.LogI("purchaseOriginalJson: " + purchase.getOriginalJson());

                JniService.PaymentReturnData(jSON.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
                // If building the JSON throws, an unpaid payload is assembled by hand so the game
                // still receives a reply.
                JniService.PaymentReturnData("{\"mState\":2,\"mJson\":\"" + purchase.getOriginalJson() + "\"}");
            }

            // Returns true to the helper whatever the purchase state was.
            return true;
        }

        @Override
        public void onConsumeSuccess(String token, boolean refresh) {
            NFDebug.LogI("消耗商品成功:" + token);
        }

        @Override
        public void onAcknowledgePurchaseSuccess(boolean refresh) {
            NFDebug.LogI("确认购买商品成功");
        }

        @Override
        public void onFail(GoogleBillingService.GoogleBillingListenerTag tag, int code, boolean refresh) {
            NFDebug.LogI("操作失败:tag=" + tag.name() + ",responseCode=" + code);
        }

        @Override
        public void onError(GoogleBillingService.GoogleBillingListenerTag tag, boolean refresh) {
            NFDebug.LogI("发生错误:tag=" + tag.name());
        }

        /**
         * Maps a purchase state to its name for logging; unknown values get a fallback text.
         */
        private String getPurchaseStateTxt(int purchaseState) {
            if (Purchase.PurchaseState.PURCHASED == purchaseState) {
                return "PURCHASED";
            } else if (Purchase.PurchaseState.PENDING == purchaseState) {
                return "PENDING";
            } else if (Purchase.PurchaseState.UNSPECIFIED_STATE == purchaseState) {
                return "UNSPECIFIED_STATE";
            } else {
                return "未知状态";
            }
        }


    }

    /**
     * The helper is released only when initGooglePay has set both fields, but the static
     * connection is ended in every case.
     */
    public void onDestroy() {
        if (mActivity != null && googleBillingService != null) {
            googleBillingService.onDestroy(mActivity);
        }
        GoogleBillingService.endConnection();
    }
}
