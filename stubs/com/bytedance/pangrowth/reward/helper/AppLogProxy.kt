// Stand-in for the reward SDK: its view of the analytics SDK, the device id.
package com.bytedance.pangrowth.reward.helper

import com.bytedance.applog.AppLog

object AppLogProxy {
    fun getDid(): String? = AppLog.getDid()
}
