package com.alralin.nounsdk.proguard.guide

import android.app.Activity
import android.content.Context
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.EventCenter
import com.alralin.nounsdk.proguard.bus.EventListener
import com.alralin.nounsdk.proguard.event.GuideEvent
import com.alralin.nounsdk.proguard.io.LayoutReporter
import com.bytedance.sdk.dp.utils.ContextHolder
import java.lang.ref.WeakReference
import java.util.ArrayDeque

/**
 * The guide queue: steps posted as GuideEvents on the bus are shown one at a time on the attached
 * page, each after the page's next layout; an ONLY_ONCE step whose key is stored as shown is
 * dropped. The "shown" flags are kept in shared preferences.
 */
object GuideManager : EventListener {
    private const val KEY = "noun_guide_wallet_tap"
    private val queue = ArrayDeque<GuideStep>()
    private var current: GuideStep? = null
    private var activity: WeakReference<Activity>? = null
    private var registered = false

    /** The key of the wallet pendant's tap guide. */
    fun getKey(): String = KEY

    fun setShown(key: String, shown: Boolean) {
        prefs().edit().putBoolean(key, shown).apply()
    }

    fun isShown(key: String): Boolean = prefs().getBoolean(key, false)

    /** The page that shows the queued steps; called when a page gets its pendants. */
    fun attach(page: Activity) {
        // A step still open on an earlier page ended with that page.
        if (activity?.get() !== page) current = null
        activity = WeakReference(page)
        if (!registered) {
            registered = true
            EventCenter.getBus().register(this)
        }
        next()
    }

    override fun onEvent(event: BusEvent?) {
        if (event !is GuideEvent) return
        val step = event.step
        if (skip(step) || current?.getKey() == step.getKey() || queue.any { it.getKey() == step.getKey() }) return
        queue.add(step)
        next()
    }

    private fun skip(step: GuideStep) = step.getPriority() == GuidePriority.ONLY_ONCE && isShown(step.getKey())

    private fun next() {
        if (current != null) return
        val page = activity?.get() ?: return
        if (page.isFinishing) return
        val step = queue.poll() ?: return
        current = step
        val decor = page.window.decorView
        LayoutReporter.observeLayout(decor) { if (skip(step)) end(step) else step.show(page, endCallback) }
        decor.requestLayout()
    }

    private val endCallback = object : GuideEndCallback {
        override fun onStepEnd(step: GuideStep) = end(step)
    }

    private fun end(step: GuideStep) {
        if (current === step) {
            current = null
            next()
        }
    }

    private fun prefs() = ContextHolder.getContext().getSharedPreferences("noun_guide", Context.MODE_PRIVATE)
}
