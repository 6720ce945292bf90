/*
 * Stand-in for Google Mobile Ads' MediationAdLoadCallback (not the real SDK): how a mediation
 * adapter reports a load; onSuccess returns the ad's event callback.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<A, C> {
    C onSuccess(A ad);

    void onFailure(AdError adError);
}
