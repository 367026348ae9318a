package com.alralin.nounsdk.proguard.ad

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.alralin.nounsdk.proguard.loader.RewardLoadCallback
import com.bytedance.alralin.ad.MediationAdLoader
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference

/** The ad preloads of the luckycat pages and their "loading" indicator (one at a time). */
object DramaTabFragmentConfig {
    private var loading: WeakReference<ProgressDialog>? = null

    @JvmStatic
    fun getInstance() = this

    /** Loads the reward video of [rewardAdId] into its loader's cache; [extra]'s keys go with the request. */
    fun preloadRewardVideoAd(context: Context, rewardAdId: String, extra: JSONObject, callback: IRewardVideoAdCallback) {
        val params = extra.keys().asSequence().associateWith { extra.optString(it) }
        AdLoader.rewardLoader(rewardAdId).loadAd(rewardAdId, context, params, object : RewardLoadCallback {
            override fun onLoaded(isAutoCached: Boolean, isVideoCached: Boolean) =
                callback.onRewardSuccess(RewardData(rewardAdId, isAutoCached))

            override fun onLoadFailed(code: Int, msg: String) = callback.onRewardFail(code, msg, 0)
        })
    }

    /** Asks the mediation loader for a banner of [width] x [height] px (0 = automatic). */
    fun preloadBannerAd(activity: Activity, bannerAdId: String, width: Int, height: Int) {
        MediationAdLoader(activity).loadBannerAd(activity, bannerAdId, mapOf("width" to "$width", "height" to "$height"),
            object : IBannerAdCallback {
                override fun onLoadFail(code: Int, msg: String) = Logger.d("DramaTabFragmentConfig", "banner $bannerAdId: $code $msg")
            })
    }

    @Suppress("DEPRECATION")
    fun showLoading(activity: Activity, text: String) {
        hideLoading()
        loading = WeakReference(ProgressDialog(activity).apply {
            setMessage(text)
            setCancelable(false)
            show()
        })
    }

    fun hideLoading() {
        loading?.get()?.takeIf { it.isShowing }?.dismiss()
        loading = null
    }
}
