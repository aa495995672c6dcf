/* Stand-in for the Play Billing client's sku details, read from their JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mJson;
    private final JSONObject mParsed;

    public SkuDetails(String json) throws JSONException {
        mJson = json;
        mParsed = new JSONObject(json);
    }

    public String getSku() {
        return mParsed.optString("productId");
    }

    public String getType() {
        return mParsed.optString("type");
    }

    public String getPrice() {
        return mParsed.optString("price");
    }

    public long getPriceAmountMicros() {
        return mParsed.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return mParsed.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return mJson;
    }
}
