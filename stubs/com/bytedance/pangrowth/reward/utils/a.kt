// Stand-in for the reward SDK: short name under which parts of it pass the ad network type.
package com.bytedance.pangrowth.reward.utils

typealias a = AdNetworkType
