/*
 * Maps each supported SDK value to a newly built network adapter through a singleton that
 * implements AdapterFactory. Every createAdapter call constructs a fresh instance, so callers
 * share no adapter state through this factory.
 */
package com.dorvador.sdk.mediation

import com.dorvador.sdk.mediation.admob.AdMobAdapter
import com.dorvador.sdk.mediation.dorvador.DorvaDorAdapter
import com.dorvador.sdk.mediation.amazon.AmazonAdapter
import com.dorvador.sdk.mediation.amazon_direct.AmazonDirectAdapter
import com.dorvador.sdk.mediation.applovin.AppLovinAdapter
import com.dorvador.sdk.mediation.gam.GAMAdapter
import com.dorvador.sdk.mediation.ironsource.IronSourceAdapter
import com.dorvador.sdk.mediation.liftoff.LiftoffAdapter
import com.dorvador.sdk.mediation.meta.MetaAdapter

object MediationAdapterFactory: AdapterFactory{
   override fun createAdapter(sdk: SDK): Adapter {
        return when(sdk){
            SDK.ADMOB -> AdMobAdapter()
            SDK.META -> MetaAdapter()
            SDK.GAM -> GAMAdapter()
            SDK.AMAZON -> AmazonAdapter()
            SDK.AMAZON_DIRECT -> AmazonDirectAdapter()
            SDK.DORVADOR -> DorvaDorAdapter()
            SDK.LIFTOFF -> LiftoffAdapter()
            SDK.IRONSOURCE -> IronSourceAdapter()
            SDK.APPLOVIN -> AppLovinAdapter()
            else -> {
                // Any SDK value without a branch above fails here with an exception that carries
                // no message.
                throw UnsupportedOperationException()
            }
        }
   }
}
