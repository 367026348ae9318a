// Stand-in for the WebView pre-create library: builds the WebViews of a pool.
package com.bytedance.webx.precreate.api

import android.content.Context
import android.webkit.WebView

fun interface IWebViewFactory {
    fun create(context: Context): WebView
}
