// Stand-in for the WebView pre-create library: tells whether a WebView was built by a pool.
package com.bytedance.webx.precreate.util

import android.webkit.WebView
import java.util.Collections
import java.util.WeakHashMap

object PreCreateUtil {
    private val created: MutableSet<WebView> = Collections.newSetFromMap(WeakHashMap())

    internal fun markPreCreated(webView: WebView) {
        created.add(webView)
    }

    fun isPreCreate(webView: WebView): Boolean = webView in created
}
