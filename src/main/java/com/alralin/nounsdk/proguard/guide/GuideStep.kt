package com.alralin.nounsdk.proguard.guide

import android.app.Activity

/** One guide shown by GuideManager's queue; it calls endCallback when the user is done with it. */
abstract class GuideStep {
    abstract fun show(activity: Activity, endCallback: GuideEndCallback)

    /** The key of the stored "shown" flag. */
    abstract fun getKey(): String

    abstract fun getPriority(): GuidePriority
}

interface GuideEndCallback {
    fun onStepEnd(step: GuideStep)
}

enum class GuidePriority {
    /** Shown until its key is stored as shown, then never again. */
    ONLY_ONCE,

    /** Shown every time it is posted. */
    EVERY_TIME
}
