package com.alralin.nounsdk.proguard.preload

/** The ad-preload event under this package's name (one class, so posts reach the same listeners). */
typealias AdPreloadEvent = com.alralin.nounsdk.proguard.adevent.AdPreloadEvent
