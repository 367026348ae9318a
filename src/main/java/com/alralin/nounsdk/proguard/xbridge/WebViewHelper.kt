package com.alralin.nounsdk.proguard.xbridge

import android.webkit.WebView
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps the web pages that asked for the user's reward, and tells each of them every later change
 * of it by calling the page's `window.onNounRewardChanged({gold, rmb})` (the reward SDK tells its
 * listeners on the main thread).
 */
object WebViewHelper {
    private val webViews: MutableSet<WebView> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))
    private var listening = false

    @Synchronized
    fun attach(webView: WebView) {
        webViews.add(webView)
        if (!listening) {
            listening = true
            RewardSDK.registerRewardQueryListener { data -> notifyPages(data) }
        }
    }

    private fun notifyPages(data: CurrentRewardData?) {
        data ?: return
        val reward = JSONObject().put("gold", data.gold).put("rmb", data.rmb)
        val js = "window.onNounRewardChanged && window.onNounRewardChanged($reward)"
        webViews.toList().forEach { it.evaluateJavascript(js, null) }
    }
}
