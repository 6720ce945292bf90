/*
 * Rewarded ad contract: shown from a Context, reporting to an optional callback.
 */
package com.dorvador.sdk.mediation

import android.content.Context

interface MediationRewardedAd: Ad {

    fun showAd(context: Context)


    var mediationCallback: MediationRewardedCallback?
}
