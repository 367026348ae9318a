/*
 * Keeps one ready-made WebView in a named pool of a pre-creation library, so a page can reuse it
 * instead of building one when needed. initPreCreate must run first: when the config flag is on,
 * it sets up the manager, attaches a no-op monitor and registers a pool of size one that is filled
 * at registration. getPreCreatedWebView draws from that pool, isPreCreated tells whether a given
 * WebView came from it, and resizePool empties and refills it.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview

import android.content.Context
import android.webkit.WebView
import com.bytedance.webx.precreate.PreCreateWebViewManager
import com.bytedance.webx.precreate.api.IPreCreateMonitor
import com.bytedance.webx.precreate.api.IWebViewFactory
import com.bytedance.webx.precreate.model.PreCreateInfo
import com.bytedance.webx.precreate.util.PreCreateUtil
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

/**
 * 预创建 WebView 复用辅助类
 */
object PreCreateWebViewHelper {
    /**
     * One key ties registration, lookup and resizing to the same pool.
     */
    private const val POOL_KEY = "luckycat_webview"

    // 预创建池的监控回调
    private val monitor = IPreCreateMonitor { _, _ -> }

    // 预创建池使用的 WebView 工厂
    private val webViewFactory = IWebViewFactory { context -> WebView(context) }

    /**
     * Returns at once when the config flag is off, so no pool is registered.
     */
    fun initPreCreate(context: Context) {
        val configManager = LuckyCatConfigManager.getInstance()
        if (!configManager.enabled) return
        PreCreateWebViewManager.init(context)
            .registerMonitorCallback(monitor)
        PreCreateWebViewManager.registerWebView(
            POOL_KEY,
            PreCreateInfo.Builder()
                .setWebViewFactory(webViewFactory)
                .setSize(1)
                .preCreateWebViewWhenRegister(true)
                .build()
        )
    }

    fun isPreCreateEnabled(): Boolean {
        return isWebxAvailable() && LuckyCatConfigManager.getInstance().enabled
    }

    /**
     * Probes by reflection whether the manager class can be loaded, and returns false instead of
     * letting ClassNotFoundException escape.
     */
    fun isWebxAvailable(): Boolean {
        return try {
            Class.forName("com.bytedance.webx.precreate.PreCreateWebViewManager")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    fun getPreCreatedWebView(context: Context): WebView? {
        return PreCreateWebViewManager.get(context, POOL_KEY)
    }

    fun isPreCreated(webView: WebView): Boolean {
        val configManager = LuckyCatConfigManager.getInstance()
        return configManager.enabled && PreCreateUtil.isPreCreate(webView)
    }

    /**
     * Resizing to 0 drops the held instance, then resizing to 1 asks for a fresh one, so the
     * pooled WebView is replaced.
     */
    fun resizePool() {
        if (isPreCreateEnabled()) {
            PreCreateWebViewManager.resize(POOL_KEY, 0) // 释放
            PreCreateWebViewManager.resize(POOL_KEY, 1) // 再次预创建
        }
    }
}
