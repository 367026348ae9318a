// Stand-in for the reward SDK: short name of its ad network lookup; a() is the current network.
package com.bytedance.pangrowth.reward.utils

object b {
    fun a(): AdNetworkType = AdNetworkManager.getAdNetworkType()
}
