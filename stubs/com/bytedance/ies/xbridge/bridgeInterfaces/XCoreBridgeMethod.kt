// Stand-in for the web container's JS bridge SDK: base of the project's bridge methods. A call is
// handle(params, callback, type); onSuccess/onFailure hand the callback one result map
// {"code": 1|failure code, "msg": message, "data": data map}.
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XContextProviderFactory
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XBridgePlatformType
import org.json.JSONObject

abstract class XCoreBridgeMethod : XBridgeMethod {
    /** The objects of the calling page; set by the container before a call. */
    var contextProviderFactory: XContextProviderFactory? = null

    fun onSuccess(callback: XBridgeMethod.Callback, data: Map<String, Any?>, msg: String) {
        callback.invoke(mapOf("code" to 1, "msg" to msg, "data" to data))
    }

    fun onFailure(callback: XBridgeMethod.Callback, code: Int, msg: String, data: Map<String, Any?> = emptyMap()) {
        callback.invoke(mapOf("code" to code, "msg" to msg, "data" to data))
    }

    /** How a page calls the method: its JSON parameters, answered through [callback]. */
    fun call(params: JSONObject, callback: XBridgeMethod.Callback) {
        handle(XReadableMap(params), callback, XBridgePlatformType.WEB)
    }
}
