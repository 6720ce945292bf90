/* Stand-in for Google Mobile Ads' MediationRewardedAd (not the real SDK): used only as a type. */
package com.google.android.gms.ads.mediation;

public interface MediationRewardedAd {
}
