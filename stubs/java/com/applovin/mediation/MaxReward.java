/* Stand-in for AppLovin MAX's MaxReward, not the real SDK: the amount a stand-in rewarded ad grants. */
package com.applovin.mediation;

public class MaxReward {
    private final int amount;

    public MaxReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
