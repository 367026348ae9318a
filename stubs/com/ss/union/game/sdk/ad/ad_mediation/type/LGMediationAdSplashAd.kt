// Stand-in for the ad mediation SDK: a splash test ad. showSplashAd covers the activity and
// reports onAdShow; a tap on it reports onAdClicked, "跳过" reports onAdSkip, and either closes it
// at once (onAdDismiss); otherwise it closes by itself after SHOW_MILLIS.
package com.ss.union.game.sdk.ad.ad_mediation.type

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService

class LGMediationAdSplashAd internal constructor(val codeID: String?) {
    interface InteractionCallback {
        fun onAdShow()
        fun onAdClicked()
        fun onAdSkip()
        fun onAdDismiss()
    }

    private var callback: InteractionCallback? = null
    private var view: View? = null
    private val timeUp = Runnable { dismiss() }

    fun setInteractionCallback(callback: InteractionCallback) {
        this.callback = callback
    }

    fun showSplashAd(activity: Activity) {
        val adView = TestAdViews.build(activity, "开屏测试广告 $codeID", "跳过",
            { callback?.onAdClicked(); dismiss() },
            { callback?.onAdSkip(); dismiss() })
        view = adView
        activity.findViewById<ViewGroup>(android.R.id.content).addView(adView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        callback?.onAdShow()
        LGMediationAdService.MAIN.postDelayed(timeUp, SHOW_MILLIS)
    }

    private fun dismiss() {
        if (view == null) return
        close()
        callback?.onAdDismiss()
    }

    fun destroy() {
        close()
        callback = null
    }

    private fun close() {
        LGMediationAdService.MAIN.removeCallbacks(timeUp)
        TestAdViews.remove(view)
        view = null
    }

    companion object {
        const val SHOW_MILLIS = 5000L
    }
}
