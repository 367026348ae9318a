// Stand-in for the ad mediation SDK: a reward video request.
package com.ss.union.game.sdk.ad.ad_mediation.dto

class LGMediationAdRewardVideoAdDTO : LGMediationAdBaseConfigAdDTO() {
    var userID: String? = null
    var rewardAmount: Int = 0
    var rewardName: String = ""
    var videoPlayOrientation: Int = 1
    var isPopDownLoadWindow: Boolean = false
}
