package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

/** Told when the pendant's task is done for the first time. */
fun interface IDoneOnceCallback {
    fun onDone()
}
