// Stand-in for the ad mediation SDK: a loaded full-screen interstitial test ad.
package com.ss.union.game.sdk.ad.ad_mediation.type

class LGMediationAdInterstitialFullAd internal constructor()
