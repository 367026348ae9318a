// Stand-in for the reward SDK: the ad networks it can serve ads through.
package com.bytedance.pangrowth.reward.utils

enum class AdNetworkType { OHAYOO, MEDIATION, OPPO, OPEN }
