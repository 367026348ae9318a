// Stand-in for the reward SDK: which ad network serves ads. The host may set it; otherwise it is
// MEDIATION when the ad mediation SDK is on the class path, else OPEN.
package com.bytedance.pangrowth.reward.utils

object AdNetworkManager {
    @Volatile
    private var type: AdNetworkType? = null

    @JvmStatic
    fun setAdNetworkType(type: AdNetworkType) {
        this.type = type
    }

    @JvmStatic
    fun getAdNetworkType(): AdNetworkType = type ?: try {
        Class.forName("com.ss.union.game.sdk.ad.LGAdManager")
        AdNetworkType.MEDIATION
    } catch (e: ClassNotFoundException) {
        AdNetworkType.OPEN
    }
}
