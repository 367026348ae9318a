// Stand-in for the web container's JS bridge SDK: converts bridge parameters to org.json.
package com.bytedance.ies.xbridge.utils

import com.bytedance.ies.xbridge.XReadableMap
import org.json.JSONObject

object XReadableJSONUtils {
    fun xReadableMapToJSONObject(map: XReadableMap): JSONObject = JSONObject(map.json.toString())
}
