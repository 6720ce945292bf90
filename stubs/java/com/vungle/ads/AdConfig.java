/* Stand-in for Vungle's AdConfig, not the real SDK: an empty ad configuration. */
package com.vungle.ads;

public class AdConfig {
    public AdConfig() {
    }
}
