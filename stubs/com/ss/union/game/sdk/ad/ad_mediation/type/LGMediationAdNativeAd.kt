// Stand-in for the ad mediation SDK: a native test ad. render() answers onRenderSuccess with its
// size (the expected width, height 9:16 of it when none was asked); showNativeAd puts its view
// in the container and reports onAdShow; a tap on the view reports onAdClicked, its "×" the
// dislike close.
package com.ss.union.game.sdk.ad.ad_mediation.type

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService

class LGMediationAdNativeAd internal constructor(
    val codeID: String?,
    private val width: Int,
    private val height: Int
) {
    interface NativeCallback {
        fun onAdClicked()
        fun onAdShow()
        fun onRenderFail(view: View?, msg: String?, code: Int)
        fun onRenderSuccess(width: Float, height: Float)
    }

    interface DislikeCallback {
        fun onClose(position: Int, reason: String?, enforce: Boolean)
    }

    private var nativeCallback: NativeCallback? = null
    private var dislikeCallback: DislikeCallback? = null
    private var view: View? = null
    private var destroyed = false

    fun setNativeCallback(callback: NativeCallback) {
        nativeCallback = callback
    }

    fun setDislikeCallback(activity: Activity, callback: DislikeCallback) {
        dislikeCallback = callback
    }

    fun render() {
        LGMediationAdService.MAIN.post {
            if (destroyed) {
                nativeCallback?.onRenderFail(null, "ad destroyed", RENDER_FAIL_DESTROYED)
            } else {
                nativeCallback?.onRenderSuccess(width.toFloat(), (if (height > 0) height else width * 9 / 16).toFloat())
            }
        }
    }

    fun showNativeAd(container: ViewGroup) {
        val adView = TestAdViews.build(container.context, "测试广告 $codeID", "×",
            { nativeCallback?.onAdClicked() },
            { TestAdViews.remove(view); dislikeCallback?.onClose(0, "不感兴趣", false) })
        view = adView
        container.addView(adView)
        nativeCallback?.onAdShow()
    }

    fun destroy() {
        destroyed = true
        TestAdViews.remove(view)
        view = null
        nativeCallback = null
        dislikeCallback = null
    }

    companion object {
        const val RENDER_FAIL_DESTROYED = 40020
    }
}
