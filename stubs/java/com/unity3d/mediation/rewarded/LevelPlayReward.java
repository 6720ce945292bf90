/* Stand-in for LevelPlay's LevelPlayReward, not the real SDK: the amount a stand-in rewarded ad grants. */
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
    private final int amount;

    LevelPlayReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
