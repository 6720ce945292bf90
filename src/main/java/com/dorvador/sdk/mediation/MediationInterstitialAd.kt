package com.dorvador.sdk.mediation

import android.content.Context

interface MediationInterstitialAd: Ad {

    fun showAd(context: Context)


    fun setMediationCallback(mediationInterstitialCallback: MediationInterstitialCallback)
    /**
     * The return type is non-null, so set the callback before reading it.
     */
    fun getMediationCallback() : MediationInterstitialCallback
}
