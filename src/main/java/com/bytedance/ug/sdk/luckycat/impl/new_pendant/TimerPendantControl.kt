package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.IDoneOnceCallback

/** What the timer pendant offers beyond the pendant view: the shine and the done-once callback. */
interface TimerPendantControl {
    fun playReflectAnimation()

    fun setDoneOnceCallback(doneOnceCallback: IDoneOnceCallback?)
}
