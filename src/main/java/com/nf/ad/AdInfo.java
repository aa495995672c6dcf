package com.nf.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad's status report. Create hands out a new one and keeps it until Clear drops them all.
 */
public class AdInfo {
    private static final List<AdInfo> mCreated = new ArrayList<>();

    public int mType;
    public int mStatus;
    public String mPlaceId;
    public String mErrorCode;
    public String mErrorMessage;

    public static synchronized AdInfo Create() {
        AdInfo adInfo = new AdInfo();
        mCreated.add(adInfo);
        return adInfo;
    }

    public static synchronized void Clear() {
        mCreated.clear();
    }
}
