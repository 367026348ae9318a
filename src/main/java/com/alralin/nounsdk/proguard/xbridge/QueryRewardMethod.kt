/*
 * Exposes a web bridge call named nounQueryReward that asks the reward SDK for the user's current
 * reward and answers through the bridge callback once the SDK responds. Before querying, it hands
 * the WebView from the context provider, when one is available, to WebViewHelper.
 */
package com.alralin.nounsdk.proguard.xbridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import org.json.JSONException

class QueryRewardMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "nounQueryReward"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        contextProviderFactory?.provideInstance(WebView::class.java)?.apply {
            WebViewHelper.attach(this)
        }
        // On success the SDK's gold and rmb values are returned unchanged under the keys gold and
        // rmb.
        val rewardCallback = object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData) {
                val results = mutableMapOf<String, Any?>()
                results["gold"] = currentRewardData.gold
                results["rmb"] = currentRewardData.rmb
                this@QueryRewardMethod.onSuccess(callback, results, "success")

            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                val results = mutableMapOf<String, Any?>()
                try {
                    results["detail_err_code"] = errorCode
                    results["detail_err_msg"] = errMsg ?: ""
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Failure goes out with code 0 and an empty message; the SDK's own code and
                // message travel only in the detail fields, and a null message is sent as empty
                // text.
                onFailure(callback, 0, "", results)
            }
        }
        RewardSDK.queryCurrentReward(rewardCallback)
    }
}
