// Stand-in for the web container's JS bridge SDK: the call's parameters, read over a JSONObject.
package com.bytedance.ies.xbridge

import org.json.JSONObject

class XReadableMap(val json: JSONObject) {
    fun getMap(key: String): XReadableMap? = json.optJSONObject(key)?.let { XReadableMap(it) }
}
