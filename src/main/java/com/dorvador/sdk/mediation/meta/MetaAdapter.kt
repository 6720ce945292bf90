package com.dorvador.sdk.mediation.meta

import com.dorvador.sdk.mediation.UnsupportedFormatsAdapter

/**
 * The Meta partner. No Meta ad classes exist in this version, so initialization succeeds and
 * every load reports error code 5 at once.
 */
class MetaAdapter : UnsupportedFormatsAdapter("Meta")
