package com.alralin.nounsdk.proguard.boot

import org.json.JSONObject

/** content is the reply's data, body the whole reply, map the response headers. */
interface ResponseCallback {
    fun onSuccess(content: JSONObject, body: JSONObject, map: Map<String, String>?)

    fun onError()
}
