/*
 * Banner ad contract exposing an optional view and an optional event callback.
 */
package com.dorvador.sdk.mediation

import android.view.View

interface MediationBannerAd : Ad {
    val view: View?
    var mediationCallback: MediationCallback?
}
