/*
 * Declares adapter items by wrapping each DPDrama in a DramaCenterItem; wrapDrama returns null for
 * any other data.
 */
package com.alralin.nounsdk.core.center

import android.content.Context
import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.proguard.drama.DramaCenterItem
import com.alralin.nounsdk.proguard.item.BaseItem

class DramaItemAdapter(context: Context) :
    com.alralin.nounsdk.proguard.adapter.BaseListAdapter(::wrapDrama) {

    companion object {

        private fun wrapDrama(data: Any): BaseItem<*>? {
            return when (data) {
                is DPDrama -> DramaCenterItem(data)
                else -> null
            }
        }
    }
}
