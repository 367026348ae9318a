package com.alralin.nounsdk.core

import com.alralin.nounsdk.api.AbsDramaTabProvider

/** The host's configuration of the drama screens, set before the drama center is shown. */
object NounSdkImpl {
    var config: NounSdkConfig? = null
}

/** dramaTabProvider supplies the custom drama-center tab (see AbsDramaTabProvider). */
class NounSdkConfig(val dramaTabProvider: AbsDramaTabProvider? = null)
