/*
 * App-open ad contract: shown from a Context, reporting to an optional callback.
 */
package com.dorvador.sdk.mediation

import android.content.Context

interface MediationAppOpenAd: Ad  {

    fun showAd(context: Context)


    var mediationCallback: MediationAppOpenCallback?
}
