// Stand-in for the web container's JS bridge SDK: the method contract a page call reaches.
package com.bytedance.ies.xbridge

interface XBridgeMethod {
    fun getName(): String

    fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType)

    /** Receives the result map of one call: "code" (1 success, else failure), "msg", "data". */
    fun interface Callback {
        fun invoke(result: Map<String, Any?>)
    }
}
