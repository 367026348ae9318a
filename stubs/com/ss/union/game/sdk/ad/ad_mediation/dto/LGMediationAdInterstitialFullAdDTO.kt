// Stand-in for the ad mediation SDK: a full-screen interstitial request.
package com.ss.union.game.sdk.ad.ad_mediation.dto

class LGMediationAdInterstitialFullAdDTO : LGMediationAdBaseConfigAdDTO() {
    var mMuted: Boolean = false
}
