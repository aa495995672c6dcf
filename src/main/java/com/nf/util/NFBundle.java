package com.nf.util;

import android.os.Bundle;

/**
 * Wraps an android.os.Bundle. Callers push it first, then recycle it.
 */
public class NFBundle {
    private Bundle mBundle = new Bundle();

    public static NFBundle Create() {
        return new NFBundle();
    }

    /**
     * One entry, stored by the value's type.
     */
    public static NFBundle CreateAuto(String key, Object value) {
        NFBundle nfBundle = Create();
        if (value instanceof Integer) {
            nfBundle.mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            nfBundle.mBundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            nfBundle.mBundle.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            nfBundle.mBundle.putBoolean(key, (Boolean) value);
        } else {
            nfBundle.mBundle.putString(key, value == null ? null : value.toString());
        }
        return nfBundle;
    }

    public void putBundle(String key, String value) {
        mBundle.putString(key, value);
    }

    public Bundle bundle() {
        return mBundle;
    }

    /**
     * Lets go of the Bundle rather than clearing it: a receiver (a pool task) may still hold it.
     */
    public void recycle() {
        mBundle = new Bundle();
    }
}
