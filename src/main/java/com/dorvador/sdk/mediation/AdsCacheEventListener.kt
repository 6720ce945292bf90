/*
 * Empty marker interface; it declares no methods of its own.
 */
package com.dorvador.sdk.mediation

interface AdsCacheEventListener
