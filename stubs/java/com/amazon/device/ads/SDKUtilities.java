/* Stand-in for Amazon APS's SDKUtilities, not the real SDK: reads a DTBAdResponse's bid info (handed to
   DTBAdInterstitial.fetchAd) and price point (DTBAdResponse.STAND_IN_PRICE_POINT, "amzn_pp_1"). */
package com.amazon.device.ads;

public class SDKUtilities {
    private SDKUtilities() {
    }

    public static String getBidInfo(DTBAdResponse response) {
        return response == null ? null : response.getBidInfo();
    }

    public static String getPricePoint(DTBAdResponse response) {
        return response == null ? null : response.getPricePoint();
    }
}
