/*
 * Returns the first sku of a purchase; any further skus are ignored.
 */
package com.nf.pay;

import com.android.billingclient.api.Purchase;

public class PurchaseUtil {
    public static String getSku(Purchase purchase) {
        return purchase.getSkus().get(0);
    }
}
