// Stand-in for the WebView pre-create library: a small working pool. Each key holds up to its
// size of WebViews built ahead on the application context (behind a MutableContextWrapper); get()
// hands one out re-based on the caller's context and refills the pool on the main thread.
package com.bytedance.webx.precreate

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.bytedance.webx.precreate.api.IPreCreateMonitor
import com.bytedance.webx.precreate.model.PreCreateInfo
import com.bytedance.webx.precreate.util.PreCreateUtil
import java.util.ArrayDeque

object PreCreateWebViewManager {
    private class Pool(val info: PreCreateInfo, var size: Int) {
        val webViews = ArrayDeque<WebView>()
    }

    private val pools = HashMap<String, Pool>()
    private val main = Handler(Looper.getMainLooper())
    private var appContext: Context? = null
    private var monitor: IPreCreateMonitor? = null

    fun init(context: Context): PreCreateWebViewManager {
        appContext = context.applicationContext ?: context
        return this
    }

    fun registerMonitorCallback(monitor: IPreCreateMonitor) {
        this.monitor = monitor
    }

    fun registerWebView(key: String, info: PreCreateInfo) {
        val pool = Pool(info, info.size)
        pools[key]?.webViews?.forEach { it.destroy() }
        pools[key] = pool
        if (info.preCreateWhenRegister) fill(pool)
    }

    /** A pooled WebView for [key], or null when none is ready (the pool is refilled anyway). */
    fun get(context: Context, key: String): WebView? {
        val pool = pools[key] ?: return null
        val webView = pool.webViews.pollFirst()
        (webView?.context as? MutableContextWrapper)?.baseContext = context
        monitor?.onGet(key, webView != null)
        main.post { fill(pool) }
        return webView
    }

    /** Sets the pool's size: extra WebViews are destroyed, missing ones built now. */
    fun resize(key: String, size: Int) {
        val pool = pools[key] ?: return
        pool.size = size
        while (pool.webViews.size > size) pool.webViews.pollLast()?.destroy()
        fill(pool)
    }

    private fun fill(pool: Pool) {
        val context = appContext ?: return
        while (pool.webViews.size < pool.size) {
            val webView = pool.info.webViewFactory.create(MutableContextWrapper(context))
            PreCreateUtil.markPreCreated(webView)
            pool.webViews.add(webView)
        }
    }
}
