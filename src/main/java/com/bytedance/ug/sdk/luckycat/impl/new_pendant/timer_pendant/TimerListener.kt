package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

/** Ticks and the end of a [CountdownTimer], on the main thread. */
interface TimerListener {
    fun onTick(millisUntilFinished: Long)

    fun onFinish()
}
