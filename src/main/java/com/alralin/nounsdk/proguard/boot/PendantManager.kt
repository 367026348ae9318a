package com.alralin.nounsdk.proguard.boot

import android.app.Activity
import com.alralin.nounsdk.proguard.guide.GuideManager
import com.alralin.nounsdk.proguard.model.Response
import com.alralin.nounsdk.proguard.net.NetworkClient
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.CashSignInPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LevelPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.WalletPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.PendantModel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ShortPlayTimerPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The pendants of a page: the server names the page's pendant keys, and fetchPendants builds one
 * view per key from the server's data of that key (wallet, level, cash_sign_in, timer). Answers
 * come on the UI thread.
 */
object PendantManager {
    fun requestPagePendants(page: String, cb: PendantKeysCallback) {
        post("/sp/api/pendant/page_keys", JSONObject().put("page", page)) { data ->
            val keys = data?.optJSONArray("pendant_keys")
            if (keys == null) cb.onFailed() else cb.onSuccess(List(keys.length()) { keys.getString(it) })
        }
    }

    /** Nothing is created without a page (activity) to show the pendants. */
    fun fetchPendants(activity: Activity?, scene: String, keys: List<String>, cb: PendantLoadCallback) {
        if (activity == null || keys.isEmpty()) return
        post("/sp/api/pendant/data", JSONObject().put("scene", scene).put("keys", JSONArray(keys))) { data ->
            if (data == null || activity.isFinishing) return@post
            // The page's guides (the wallet tap guide) are shown on this page.
            GuideManager.attach(activity)
            val views = ArrayList<IPendantView>()
            for (key in keys) {
                val json = data.optJSONObject(key) ?: continue
                views.add(create(activity, key, json) ?: continue)
            }
            cb.onSuccess(views, views.filterIsInstance<IRefreshable>())
        }
    }

    /** The current data of one pendant key (null on failure). */
    fun loadData(key: String, answer: (JSONObject?) -> Unit) {
        post("/sp/api/pendant/data", JSONObject().put("keys", JSONArray().put(key))) { answer(it?.optJSONObject(key)) }
    }

    private fun create(activity: Activity, key: String, json: JSONObject): IPendantView? = when (key) {
        "wallet" -> WalletPendantView(activity, json)
        "level" -> LevelPendantView(activity, json)
        "cash_sign_in" -> CashSignInPendantView(activity, json)
        "timer" -> {
            val model = PendantModel.fromJson(json)
            ShortPlayTimerPendantView(activity).apply {
                bindModel(model, TimerPendantConfig(json.optBoolean("enable_preload_ad")))
                setTimerCompletionCallback<Any> { _, _, _ -> TimerRedPacketDialogActivity.start(activity, model) }
            }
        }
        else -> null
    }

    /** POSTs to the backend; answers on the UI thread with the reply's data, null on any failure. */
    fun post(path: String, body: JSONObject, answer: (JSONObject?) -> Unit) =
        NetworkClient.post(path, body, Response()) { answer(it.data as? JSONObject) }
}
