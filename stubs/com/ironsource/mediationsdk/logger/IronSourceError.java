/* Stand-in for the IronSource ads SDK's error. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int mCode;
    private final String mMessage;

    public IronSourceError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
