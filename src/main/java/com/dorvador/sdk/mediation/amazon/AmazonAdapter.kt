package com.dorvador.sdk.mediation.amazon

import com.dorvador.sdk.mediation.UnsupportedFormatsAdapter

/**
 * The Amazon partner. No Amazon ad classes exist in this version, so initialization succeeds and
 * every load reports error code 5 at once.
 */
class AmazonAdapter : UnsupportedFormatsAdapter("Amazon")
