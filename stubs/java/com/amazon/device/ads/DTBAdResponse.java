/* Stand-in for Amazon APS's DTBAdResponse, not the real SDK: a bid for one slot, always at the price point
   STAND_IN_PRICE_POINT ("amzn_pp_1"); read it through SDKUtilities. */
package com.amazon.device.ads;

public class DTBAdResponse {
    /** The price point of every stand-in bid, as SDKUtilities.getPricePoint gives it. */
    public static final String STAND_IN_PRICE_POINT = "amzn_pp_1";

    private final String slotUUID;

    DTBAdResponse(String slotUUID) {
        this.slotUUID = slotUUID;
    }

    String getPricePoint() {
        return STAND_IN_PRICE_POINT;
    }

    String getBidInfo() {
        return "stand-in-bid:" + slotUUID + ":" + STAND_IN_PRICE_POINT;
    }
}
