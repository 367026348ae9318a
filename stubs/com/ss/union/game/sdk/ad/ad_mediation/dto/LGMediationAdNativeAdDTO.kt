// Stand-in for the ad mediation SDK: a native (feed) ad request.
package com.ss.union.game.sdk.ad.ad_mediation.dto

class LGMediationAdNativeAdDTO : LGMediationAdBaseConfigAdDTO() {
    var adCount: Int = 1
    var expectedImageSize: ExpectedImageSize? = null
}
