package com.alralin.nounsdk.proguard.app

import android.content.Context
import com.bytedance.sdk.dp.utils.ContextHolder

/** The application context (kept in [ContextHolder]). */
object AppContextHolder {
    @JvmStatic
    val context: Context
        get() = ContextHolder.getContext()
}
