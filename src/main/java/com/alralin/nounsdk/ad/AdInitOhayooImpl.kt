package com.alralin.nounsdk.ad

/** Ad SDK set-up for the AdNetworkType.OHAYOO network: served by the same ad SDK as MEDIATION. */
typealias AdInitOhayooImpl = AdInitMediationImpl
