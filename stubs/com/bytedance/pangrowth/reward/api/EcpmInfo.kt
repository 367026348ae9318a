// Stand-in for the reward SDK: the price details of a shown ad.
package com.bytedance.pangrowth.reward.api

data class EcpmInfo(val adnName: String, val ecpm: String, val slotID: String, val adRitType: String)
