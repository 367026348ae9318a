package com.bytedance.ug.sdk.luckycat.api.model

import com.bytedance.ies.xbridge.XBridgeMethod

/**
 * A page the reward SDK's browser opens: its url or built-in page type, the bridge methods the
 * page gets besides the default ones, and how its bars are shown.
 */
class SchemaModel private constructor(
    val url: String?,
    val pageType: Int,
    val additionalMethods: List<Class<out XBridgeMethod>>,
    val hideStatusBar: Boolean,
    val hideBar: Boolean,
    val backButtonColor: Boolean,
    val needEncode: Boolean
) {
    class Builder {
        private var url: String? = null
        private var pageType = 0
        private var additionalMethods: List<Class<out XBridgeMethod>> = emptyList()
        private var hideStatusBar = false
        private var hideBar = false
        private var backButtonColor = false
        private var needEncode = true

        fun setUrl(url: String) = apply { this.url = url }

        fun setPageType(pageType: Int) = apply { this.pageType = pageType }

        fun setAdditionalMethods(methods: List<Class<out XBridgeMethod>>) = apply { additionalMethods = methods.toList() }

        fun setHideStatusBar(hide: Boolean) = apply { hideStatusBar = hide }

        fun setHideBar(hide: Boolean) = apply { hideBar = hide }

        fun setBackButtonColor(dark: Boolean) = apply { backButtonColor = dark }

        fun setNeedEncode(encode: Boolean) = apply { needEncode = encode }

        fun build() = SchemaModel(url, pageType, additionalMethods, hideStatusBar, hideBar, backButtonColor, needEncode)
    }
}
