package com.dorvador.sdk.mediation

import android.content.Context

interface MediationRewardedAd: Ad {

    fun showAd(context: Context)


    fun setMediationCallback(mediationRewardedCallback: MediationRewardedCallback)
    /**
     * The return type is non-null, so set the callback before reading it.
     */
    fun getMediationCallback() : MediationRewardedCallback
}
