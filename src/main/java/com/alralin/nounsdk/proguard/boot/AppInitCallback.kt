package com.alralin.nounsdk.proguard.boot

import org.json.JSONObject

/** onSuccess receives the whole reply envelope. */
interface AppInitCallback {
    fun onSuccess(json: JSONObject)

    fun onError()
}
