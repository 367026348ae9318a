package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts [totalMillis] down on the main thread: onTick(remaining) at once and every
 * [intervalMillis], then onFinish once. It starts counting when it is created (the timer pendant's
 * gift timer is never started otherwise, yet keeps running), so start() and resume() on a running
 * timer do nothing. pause() keeps the remaining time, resume() goes on from it, cancel() stops it
 * for good, reset() goes back to the full time or a new one (still counting if it was), restart()
 * counts the full time again (also from inside onFinish).
 */
class CountdownTimer(
    private var totalMillis: Long,
    private val intervalMillis: Long,
    private val listener: TimerListener
) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = totalMillis
    private var endAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            remaining = endAt - SystemClock.uptimeMillis()
            if (remaining <= 0) {
                remaining = 0
                running = false
                listener.onFinish()
            } else {
                listener.onTick(remaining)
                handler.postDelayed(this, minOf(intervalMillis, remaining))
            }
        }
    }

    init {
        go()
    }

    private fun go() {
        running = true
        endAt = SystemClock.uptimeMillis() + remaining
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    private fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun start() {
        if (!running) {
            remaining = totalMillis
            go()
        }
    }

    fun pause() {
        if (running) {
            stop()
            remaining = maxOf(endAt - SystemClock.uptimeMillis(), 1)
        }
    }

    fun resume() {
        if (!running && remaining > 0) {
            go()
        }
    }

    fun cancel() {
        stop()
        remaining = 0
    }

    fun reset(totalMillis: Long = this.totalMillis) {
        this.totalMillis = totalMillis
        remaining = totalMillis
        if (running) {
            go()
        }
    }

    fun restart() {
        stop()
        remaining = totalMillis
        go()
    }
}
