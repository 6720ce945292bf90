/* Stand-in for AppLovin MAX's MaxAd, not the real SDK: a loaded ad of the stand-in loaders, with a fixed
   revenue (STAND_IN_REVENUE USD, precision "exact") and, for natives, its MaxNativeAd. */
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    /** The revenue every stand-in ad reports, in USD. */
    public static final double STAND_IN_REVENUE = 0.0025;

    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public double getRevenue() {
        return STAND_IN_REVENUE;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getRevenuePrecision() {
        return "exact";
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
