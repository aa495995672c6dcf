package com.nf.um;

import com.nf.cinterface.ShareCallBack;

/**
 * Sharing and login that the game hands in as the delegate.
 */
public abstract class UMShareBase {
    private static UMShareBase mDelegate;

    public static void setDelegate(UMShareBase delegate) {
        mDelegate = delegate;
    }

    public static UMShareBase getDelegate() {
        return mDelegate;
    }

    public abstract boolean isSetCallBack();

    public abstract void setCallBack(ShareCallBack callBack);
}
