// Stand-in for the ad mediation SDK: a splash ad request.
package com.ss.union.game.sdk.ad.ad_mediation.dto

class LGMediationAdSplashAdDTO : LGMediationAdBaseConfigAdDTO() {
    var expectedImageSize: ExpectedImageSize? = null
    var isPopDownLoadWindow: Boolean = false
    var preLoad: Boolean = false
    var timeOut: Int = 3000
}
