/*
 * Builds request bodies for two init endpoints and sends each through NetRequestClient on a
 * ThreadPlus background task. The result always comes back to a callback on the UI thread. Each
 * non-empty response body is parsed as a JSON envelope and checked with ApiResult. An empty body
 * or a failed result goes to onError, and a successful result that carries data goes to onSuccess.
 */
package com.alralin.nounsdk.proguard.boot

import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.app.AppContextHolder
import com.alralin.nounsdk.proguard.device.RunIdHelper
import com.alralin.nounsdk.proguard.identity.RoaIdProvider
import com.alralin.nounsdk.proguard.net.ApiResult
import com.alralin.nounsdk.proguard.net.NetRequestClient
import org.json.JSONObject

object BootSettingsApi {

    fun requestAppInitConfig(callback: AppInitCallback) {
        // The did is always sent under rap_id. ran_id and roa_id are added only when present, so a
        // blank run id or an empty roa id leaves that key out of the body.
        val json = JSONObject().apply {
            put("rap_id", AppLog.getDid())
            val runId = RunIdHelper.getRunId(AppContextHolder.context)
            if (!runId.isNullOrBlank()) {
                put("ran_id", runId)
            }
            val roaId = RoaIdProvider.getRoaId()
            if (roaId.isNotEmpty()) {
                put("roa_id", roaId)
            }
        }

        // The network call and parsing run off the calling thread, and every callback is posted
        // back to the UI thread.
        ThreadPlus.submitRunnable {
            val headers = null

            val response = NetRequestClient.request(
                20480,
                NetRequestClient.buildUrl("/sp/api/init/app_init_config"),
                json,
                headers
            )

            if (response.getContent().isNotEmpty()) {
                val envelope = JSONObject(response.getContent())
                val result = ApiResult.parse(envelope)
                if (result.isSuccess) {
                    // A successful result whose data is null triggers neither callback. Here
                    // onSuccess receives the whole envelope, not just its data.
                    result.data?.let {
                        ThreadPlus.runInUIThread {
                            callback.onSuccess(envelope)
                        }
                    }
                } else {
                    ThreadPlus.runInUIThread {
                        callback.onError()
                    }
                }
            } else {
                ThreadPlus.runInUIThread {
                    callback.onError()
                }
            }
        }
    }

    fun requestBootSettings(callback: ResponseCallback) {
        // Boot settings are requested with an empty body.
        val json = JSONObject()

        ThreadPlus.submitRunnable {
            val headers = null

            val response = NetRequestClient.request(
                20480,
                NetRequestClient.buildUrl("/sp/api/init/boot_settings"),
                json,
                headers
            )

            if (response.getContent().isNotEmpty()) {
                val envelope = JSONObject(response.getContent())
                val result = ApiResult.parse(envelope)
                if (result.isSuccess) {
                    // The data object, the full envelope (whose extra field BootSettingsCallback
                    // reads for the AB config) and the response headers are all passed on.
                    result.data?.let { data ->
                        ThreadPlus.runInUIThread {
                            callback.onSuccess(data, envelope, response.getHeaders())
                        }
                    }
                } else {
                    ThreadPlus.runInUIThread {
                        callback.onError()
                    }
                }
            } else {
                ThreadPlus.runInUIThread {
                    callback.onError()
                }
            }
        }
    }
}
