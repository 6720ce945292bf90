/* Stand-in for ironSource's AdInfo, not the real SDK: an empty ad description passed to the native listener. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    public AdInfo() {
    }
}
