package com.alralin.nounsdk.proguard.boot

/** Answers PendantManager.requestPagePendants with the pendant keys of the page. */
interface PendantKeysCallback {
    fun onSuccess(pendantKeys: List<String>)

    fun onFailed()
}
