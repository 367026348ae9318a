package com.alralin.nounsdk.proguard.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alralin.nounsdk.proguard.loader.RewardLoadCallback
import com.alralin.nounsdk.proguard.loader.RewardShowCallback
import com.alralin.nounsdk.proguard.model.Response
import com.alralin.nounsdk.proguard.net.NetworkClient
import com.bytedance.alralin.ad.MediationAdLoader
import com.bytedance.alralin.ad.NativeAdLoadCallback
import com.bytedance.alralin.ad.NativeAdRenderCallback
import com.bytedance.pangrowth.ad.RewardAdLoader
import com.bytedance.pangrowth.reward.api.EcpmInfo
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * Loads the ads of the luckycat dialogs: express ads through the mediation loader, reward videos
 * through one [RewardAdLoader] per ad id (so a preload serves the later show), followed by the
 * server's reward reply.
 */
object AdLoader {
    private const val TAG = "AdLoader"
    private const val REWARD_PATH = "/sp/api/reward/ad_reward"
    private val main = Handler(Looper.getMainLooper())
    private val rewardLoaders = HashMap<String, RewardAdLoader>()

    /** An express ad of slot [rit], [width] px wide, height 0 = as rendered, requested for [scene]. */
    open class AdRequestConfig(val rit: String?, val width: Int, val height: Int, val scene: String)

    /** A reward video of ad id [id], watched for [scene]. */
    class AdRequestParams(val id: String, val scene: String)

    internal fun rewardLoader(rit: String) = rewardLoaders.getOrPut(rit) { RewardAdLoader(rit, null) }

    fun loadExpressAd(activity: Activity, config: AdRequestConfig, listener: ExpressAdListener) {
        val loader = MediationAdLoader(activity)
        loader.preLoadNativeAd(config.rit.orEmpty(), config.width, config.height, mapOf("scene" to config.scene), false,
            object : NativeAdLoadCallback {
                override fun onLoaded(hitCache: Boolean) {
                    if (activity.isFinishing) return
                    loader.showCachedNativeAd(activity, object : NativeAdRenderCallback {
                        override fun onRenderSuccess(view: View, width: Float, height: Float) = listener.onAdRendered(view, width, height)
                        override fun onRenderFail(code: Int, msg: String) = Logger.d(TAG, "express render failed $code $msg")
                        override fun onShow() = Logger.d(TAG, "express shown ${config.rit}")
                        override fun onClick() = Logger.d(TAG, "express clicked ${config.rit}")
                        override fun onClose() = listener.onAdRemoved()
                    })
                }

                override fun onFail(code: Int, msg: String) = Logger.d(TAG, "express load failed $code $msg")
            }, activity)
    }

    /**
     * Loads and shows the reward video, then asks the server for the reward of [scene] (with the
     * keys of [extra]). [hideLoading]: end the loading UI of [DramaTabFragmentConfig] when the ad
     * shows or fails. [preloadOnly]: stop after the load (onRequestDone tells the outcome).
     */
    fun loadRewardAd(
        activity: Activity, params: AdRequestParams, scene: String, extra: JSONObject?,
        hideLoading: Boolean, callback: RewardCallback, preloadOnly: Boolean
    ) {
        val loader = rewardLoader(params.id)
        val flow = RewardFlow(params, scene, extra, hideLoading, callback)
        loader.loadAd(params.id, activity, mapOf("scene" to scene), object : RewardLoadCallback {
            override fun onLoaded(isAutoCached: Boolean, isVideoCached: Boolean) {
                flow.fromCache = isAutoCached
                if (preloadOnly) callback.onRequestDone(true, null)
                // shown after the load's own callbacks, once the SDK marks the ad ready
                else main.post { loader.showAd(params.id, activity, flow) }
            }

            override fun onLoadFailed(code: Int, msg: String) = flow.onError(code, msg, false)
        })
    }

    /** The same call as [loadRewardAd]. */
    fun showRewardVideo(
        activity: Activity, params: AdRequestParams, scene: String, extra: JSONObject?,
        hideLoading: Boolean, callback: RewardCallback, preloadOnly: Boolean
    ) = loadRewardAd(activity, params, scene, extra, hideLoading, callback, preloadOnly)

    /** Turns the show events into the [RewardCallback] order; the close waits for the reward reply. */
    private class RewardFlow(
        val params: AdRequestParams, val scene: String, val extra: JSONObject?,
        val hideLoading: Boolean, val callback: RewardCallback
    ) : RewardShowCallback {
        var fromCache = false
        private var verified = false
        private var waitingReply = false
        private var closed = false
        private var reply: JSONObject? = null

        override fun onShow(data: JSONObject, isAgain: Boolean, ecpmInfo: EcpmInfo?) {
            if (hideLoading) DramaTabFragmentConfig.hideLoading()
            callback.onAdShow(false, data)
        }

        override fun onVerify(isAgain: Boolean) {
            verified = true
            waitingReply = true
            val body = JSONObject(extra?.toString() ?: "{}").put("ad_id", params.id).put("scene", scene)
            NetworkClient.post(REWARD_PATH, body, Response()) {
                val data = it.data as? JSONObject
                waitingReply = false
                reply = data
                callback.onRewardVerify(data == null, data)
                if (data != null) callback.onRewardVerified(true, data)
                if (closed) finish()
            }
        }

        override fun onClose(isAgain: Boolean) {
            closed = true
            if (!waitingReply) finish()
        }

        override fun onError(code: Int, msg: String, isAgain: Boolean) {
            Logger.d(TAG, "reward video failed $code $msg")
            onClose(isAgain)
        }

        override fun onClick(isAgain: Boolean) = Logger.d(TAG, "reward video clicked ${params.id}")

        override fun onVideoComplete(isAgain: Boolean) = Logger.d(TAG, "reward video complete ${params.id}")

        override fun onSkip(isAgain: Boolean) = Logger.d(TAG, "reward video skipped ${params.id}")

        private fun finish() {
            if (hideLoading) DramaTabFragmentConfig.hideLoading()
            callback.onAdComplete(verified, !verified)
            callback.onAdClosed(verified, fromCache)
            callback.onRequestDone(reply != null, reply)
        }
    }
}
