// Stand-in for the ad mediation SDK: lets the project's code run. Every load answers, on the main
// thread, with a local test ad that plays its callbacks in a fixed order when shown (a load
// without a slot id fails).
package com.ss.union.game.sdk.ad

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService

object LGAdManager {
    private val service = LGMediationAdService()

    /** The host's personalised-ads switch. */
    @Volatile
    var personalRecommend: Boolean = true

    fun getMediationAdService(): LGMediationAdService = service
}
