// Stand-in for the reward SDK: which ad network serves ads: MEDIATION when the ad mediation SDK is
// on the class path, else OPEN.
package com.bytedance.pangrowth.reward.utils

object AdNetworkManager {
    fun getAdNetworkType(): AdNetworkType = try {
        Class.forName("com.ss.union.game.sdk.ad.LGAdManager")
        AdNetworkType.MEDIATION
    } catch (e: ClassNotFoundException) {
        AdNetworkType.OPEN
    }
}
