package com.alralin.nounsdk.proguard.identity

import android.provider.Settings
import com.bytedance.sdk.dp.utils.ContextHolder

/** The device's Android id, or "" when the device has none. */
object RoaIdProvider {

    fun getRoaId(): String =
        Settings.Secure.getString(ContextHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
