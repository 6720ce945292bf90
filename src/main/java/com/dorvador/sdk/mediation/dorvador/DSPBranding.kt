package com.dorvador.sdk.mediation.dorvador

/**
 * Branding of a DorvaDor DSP native ad. It carries nothing in this version: every native ad
 * reports null.
 */
class DSPBranding
