// Stand-in for the ad mediation SDK: the request fields every ad type shares.
package com.ss.union.game.sdk.ad.ad_mediation.dto

import android.content.Context

open class LGMediationAdBaseConfigAdDTO {
    var context: Context? = null
    var codeID: String? = null

    class ExpectedImageSize(val width: Int, val height: Int)
}
