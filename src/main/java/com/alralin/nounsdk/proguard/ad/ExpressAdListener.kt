package com.alralin.nounsdk.proguard.ad

import android.view.View

/** An express ad rendered (its view and size) or removed by the user. */
interface ExpressAdListener {
    fun onAdRendered(adView: View, width: Float, height: Float)

    /** The ad was closed; by default this is the same event as [onAdDismissed]. */
    fun onAdRemoved() = onAdDismissed()

    fun onAdDismissed() {}
}
