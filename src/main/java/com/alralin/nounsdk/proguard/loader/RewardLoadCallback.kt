package com.alralin.nounsdk.proguard.loader

/** Result of a reward video load: from cache (isAutoCached) or fresh, with its video cached or not. */
interface RewardLoadCallback {
    fun onLoaded(isAutoCached: Boolean, isVideoCached: Boolean)

    fun onLoadFailed(code: Int, msg: String)
}
