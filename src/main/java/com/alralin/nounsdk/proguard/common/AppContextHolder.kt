package com.alralin.nounsdk.proguard.common

import android.content.Context
import com.bytedance.sdk.dp.utils.ContextHolder

/** The application context (kept in [ContextHolder]). */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = ContextHolder.getContext()
}
