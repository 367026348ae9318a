package com.alralin.nounsdk.proguard.manager

/** The one ad/loading manager, under the name the unlock dialog uses. */
typealias DramaTabFragmentConfig = com.alralin.nounsdk.proguard.ad.DramaTabFragmentConfig
