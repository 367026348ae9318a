package com.alralin.nounsdk.ad

import com.ss.union.game.sdk.ad.LGAdManager

/** Ad SDK set-up for the AdNetworkType.MEDIATION network. */
object AdInitMediationImpl {
    /** Hands the user's personalised-ads switch to the ad SDK. */
    fun setPersonalSwitch(enabled: Boolean) {
        LGAdManager.personalRecommend = enabled
    }
}
