/*
 * Hooks a global layout listener onto a view's tree and detaches it on its first call.
 */
package com.alralin.nounsdk.proguard.io

import android.view.View
import android.view.ViewTreeObserver

/** Runs a block once, after the view's next layout. */
object LayoutReporter {
    fun observeLayout(view: View, onLayout: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed before the block runs, so a layout the block causes does
                // not run the block twice.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                onLayout()
            }
        })
    }
}
