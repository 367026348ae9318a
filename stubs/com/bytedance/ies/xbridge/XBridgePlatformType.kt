// Stand-in for the web container's JS bridge SDK: the kind of container a call comes from.
package com.bytedance.ies.xbridge

enum class XBridgePlatformType { WEB }
