// Stand-in for the reward/wallet SDK: the balance comes from the stub server's wallet through the
// project's network client, and every balance it reads is pushed to the registered query
// listeners. The browser (browserService(), openSchema) and the carousel ad config only record
// what they were given; no page is rendered.
package com.bytedance.pangrowth.reward.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.net.NetRequestClient
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object RewardSDK {

    /** The SDK's web browser. */
    fun interface BrowserService {
        fun openSchema(context: Context, schema: SchemaModel)
    }

    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<(CurrentRewardData?) -> Unit>()
    private val browser = BrowserService { context, schema -> openSchema(context, schema) }

    /** Every page the SDK was asked to open, oldest first. */
    val openedSchemas: MutableList<SchemaModel> = CopyOnWriteArrayList()

    /** The carousel ad config last set. */
    var adConfig: CarouselAdsConfig? = null
        private set

    fun browserService(): BrowserService? = browser

    fun openSchema(context: Context, schema: SchemaModel) {
        openedSchemas.add(schema)
    }

    fun setAdConfig(config: CarouselAdsConfig) {
        adConfig = config
    }

    /** [listener] receives every balance read from now on. */
    fun registerRewardQueryListener(listener: (CurrentRewardData?) -> Unit) {
        listeners.add(listener)
    }

    fun unregisterRewardQueryListener(listener: (CurrentRewardData?) -> Unit) {
        listeners.remove(listener)
    }

    /** Reads the wallet from the server; answers [callback] (then the listeners) on the main thread. */
    fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        Thread {
            val url = NetRequestClient.buildUrl("/sp/api/wallet/current")
            val json = runCatching { JSONObject(NetRequestClient.request(20480, url, JSONObject(), null).getContent()) }.getOrNull()
            main.post {
                val wallet = json?.takeIf { it.optInt("code", -1) == 0 }?.optJSONObject("data")
                if (wallet == null) {
                    callback.onFailed(json?.optInt("code", -1) ?: -1, json?.optString("message") ?: "network error")
                } else {
                    val data = CurrentRewardData(wallet.optInt("gold"), wallet.optInt("rmb"), null)
                    callback.onSuccess(data)
                    listeners.forEach { it(data) }
                }
            }
        }.start()
    }
}
