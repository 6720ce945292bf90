package com.dorvador.sdk.mediation

import android.view.View

interface MediationBannerAd : Ad {
    fun getView(): View
    fun setMediationCallback(mediationCallback: MediationCallback)
    /**
     * The return type is non-null, so set the callback before reading it.
     */
    fun getMediationCallback(): MediationCallback
}
