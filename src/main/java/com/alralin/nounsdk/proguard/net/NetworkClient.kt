package com.alralin.nounsdk.proguard.net

import com.alralin.nounsdk.proguard.callback.Callback
import com.alralin.nounsdk.proguard.model.Response
import com.alralin.nounsdk.proguard.user.UserInfoStore
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs the SDK's backend calls: POSTs on a worker thread through NetRequestClient, reads the answer
 * into a BaseResponse and hands it over on the UI thread. Nothing here throws on a failed call.
 */
object NetworkClient {
    private const val TIMEOUT_MILLIS = 20480

    fun interface Reply<R> {
        fun onReply(resp: R)
    }

    @JvmStatic
    fun <R : BaseResponse<*>> post(path: String, body: JSONObject, resp: R, reply: Reply<R>) {
        ThreadPlus.submitRunnable {
            val content = NetRequestClient.request(TIMEOUT_MILLIS, NetRequestClient.buildUrl(path), body, null).getContent()
            if (content.isEmpty()) {
                resp.fail(ErrorCode.NETWORK)
            } else {
                try {
                    resp.parse(JSONObject(content))
                } catch (e: JSONException) {
                    resp.fail(ErrorCode.PARSE)
                }
            }
            ThreadPlus.runInUIThread { reply.onReply(resp) }
        }
    }

    @JvmStatic
    fun <R : BaseResponse<*>> reply(cb: com.alralin.nounsdk.proguard.network.Callback<R>) = Reply<R> {
        if (it.isSuccess) cb.onSuccess(it) else cb.onError(it.code, it.message, if (it.isAnswered) it else null)
    }

    @JvmStatic
    fun <R : BaseResponse<*>> reply(cb: Callback<R>) = Reply<R> {
        if (it.isSuccess) cb.onApiSuccess(it) else cb.onApiFailure(it.code, it.message, if (it.isAnswered) it else null)
    }

    @JvmStatic
    fun <R : BaseResponse<*>> reply(cb: ApiCallback<R>) = Reply<R> {
        if (it.isSuccess) cb.onSuccess(it) else cb.onFailure(it.code, it.message, if (it.isAnswered) it else null)
    }

    /** Sends the user labels kept in UserInfoStore (age, gender). */
    @JvmStatic
    fun updateUserLabel(callback: Callback<Response>) {
        post("/sp/api/user/label", JSONObject(UserInfoStore.getInstance().getAll()), Response(), reply(callback))
    }
}
