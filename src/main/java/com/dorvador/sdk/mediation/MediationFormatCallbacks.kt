/*
 * Per-format callbacks that a loaded ad reports its events to, each extending MediationCallback;
 * of these three, only the app-open one has its own onFailure.
 */
package com.dorvador.sdk.mediation

interface MediationAppOpenCallback : MediationCallback {
    fun onAdClosed()
    fun onAdOpened()
    fun onFailure(adError: AdError)
}

interface MediationInterstitialCallback : MediationCallback {
    fun onAdClosed()
    fun onAdOpened()
}

interface MediationRewardedCallback : MediationCallback {
    fun onUserEarnedReward(reward: Reward)
    fun onVideoClosed()
    fun onVideoComplete()
    fun onVideoStart()
}
