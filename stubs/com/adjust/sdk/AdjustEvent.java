/* Stand-in for the Adjust SDK's event: token, revenue and callback parameters. */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String mToken;
    private Double mRevenue;
    private String mCurrency;
    private final Map<String, String> mCallbackParameters = new LinkedHashMap<>();

    /**
     * Any token is kept unchecked; the Adjust SDK rejects missing or malformed tokens.
     */
    public AdjustEvent(String eventToken) {
        mToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    public void addCallbackParameter(String key, String value) {
        mCallbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return mToken + (mRevenue == null ? "" : " revenue " + mRevenue + " " + mCurrency)
                + (mCallbackParameters.isEmpty() ? "" : " " + mCallbackParameters);
    }
}
