// Stand-in for the WebView pre-create library: told of every take from a pool (hit = a pooled
// WebView was handed out).
package com.bytedance.webx.precreate.api

fun interface IPreCreateMonitor {
    fun onGet(key: String, hit: Boolean)
}
