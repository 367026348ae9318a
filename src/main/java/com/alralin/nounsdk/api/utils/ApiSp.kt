package com.alralin.nounsdk.api.utils

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.sdk.dp.utils.ContextHolder

/**
 * Key-value strings kept on the device in the SharedPreferences file [name] ("" means the SDK's
 * own file), so they survive a restart.
 */
class ApiSp private constructor(private val sp: SharedPreferences) {

    fun getString(key: String, def: String): String? = sp.getString(key, def)

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(name: String): ApiSp = ApiSp(
            ContextHolder.getContext().getSharedPreferences(name.ifEmpty { "noun_api_sp" }, Context.MODE_PRIVATE)
        )
    }
}
