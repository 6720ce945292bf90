/* Stand-in for Google Mobile Ads' OnAdManagerAdViewLoadedListener (not the real SDK): AdLoader's banner result. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public interface OnAdManagerAdViewLoadedListener {
    void onAdManagerAdViewLoaded(AdManagerAdView adManagerAdView);
}
