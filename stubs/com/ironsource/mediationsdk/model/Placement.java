/* Stand-in for the IronSource ads SDK's placement; the stand-in configures no reward names. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mName;

    public Placement(String name) {
        mName = name;
    }

    public String getPlacementName() {
        return mName;
    }

    public String getRewardName() {
        return "";
    }
}
