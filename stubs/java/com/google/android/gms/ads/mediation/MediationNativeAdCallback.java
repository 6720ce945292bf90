/* Stand-in for Google Mobile Ads' MediationNativeAdCallback (not the real SDK): used only as a type. */
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback {
}
