// Stand-in for the WebView pre-create library: how one pool is built (factory, size, and whether
// it fills at registration or at its first take).
package com.bytedance.webx.precreate.model

import com.bytedance.webx.precreate.api.IWebViewFactory

class PreCreateInfo private constructor(
    val webViewFactory: IWebViewFactory,
    val size: Int,
    val preCreateWhenRegister: Boolean
) {
    class Builder {
        private lateinit var factory: IWebViewFactory
        private var size = 1
        private var preCreate = false

        fun setWebViewFactory(factory: IWebViewFactory) = apply { this.factory = factory }

        fun setSize(size: Int) = apply { this.size = size }

        fun preCreateWebViewWhenRegister(preCreate: Boolean) = apply { this.preCreate = preCreate }

        fun build() = PreCreateInfo(factory, size, preCreate)
    }
}
