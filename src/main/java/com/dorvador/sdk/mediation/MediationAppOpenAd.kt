package com.dorvador.sdk.mediation

import android.content.Context

interface MediationAppOpenAd: Ad  {

    fun showAd(context: Context)


    fun setMediationCallback(mediationAppOpenCallback: MediationAppOpenCallback)
    /**
     * The return type is non-null, so set the callback before reading it.
     */
    fun getMediationCallback() : MediationAppOpenCallback
}
