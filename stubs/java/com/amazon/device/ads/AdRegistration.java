/* Stand-in for Amazon APS's AdRegistration, not the real SDK: getInstance records the app key (no network);
   isInitialized tells whether it has been called. */
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static volatile String appKey;

    private AdRegistration() {
    }

    public static void getInstance(String appKey, Context context) {
        AdRegistration.appKey = appKey;
    }

    public static boolean isInitialized() {
        return appKey != null;
    }
}
