/* Stand-in for LevelPlay's LevelPlayAdInfo, not the real SDK: an empty ad description passed to the listeners. */
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    public LevelPlayAdInfo() {
    }
}
