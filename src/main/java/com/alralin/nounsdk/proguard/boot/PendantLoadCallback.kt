package com.alralin.nounsdk.proguard.boot

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

/** Answers PendantManager.fetchPendants with the created pendants; refreshablePendants reload on resume. */
interface PendantLoadCallback {
    fun onSuccess(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>)
}
