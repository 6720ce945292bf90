package com.dorvador.sdk.mediation.dorvador

import com.dorvador.sdk.mediation.UnsupportedFormatsAdapter

/**
 * The DorvaDor partner. No DorvaDor ad classes exist in this version, so initialization succeeds and
 * every load reports error code 5 at once.
 */
class DorvaDorAdapter : UnsupportedFormatsAdapter("DorvaDor")
