/* Stand-in for AppLovin MAX's AppLovinSdkUtils, not the real SDK: only dpToPx, converted with the display
   density. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
