/* Stand-in for LevelPlay's LevelPlayAdInfo, not the real SDK: the ad description passed to the listeners, with
   the impression's revenue in USD. */
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    /** The revenue every stand-in ad reports, in USD. */
    public static final double STAND_IN_REVENUE = 0.002;

    public LevelPlayAdInfo() {
    }

    public Double getRevenue() {
        return STAND_IN_REVENUE;
    }
}
