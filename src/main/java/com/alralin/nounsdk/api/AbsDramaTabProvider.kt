package com.alralin.nounsdk.api

import android.support.v4.app.Fragment

/**
 * The host's own drama-center tab. Set it in the SDK config (NounSdkImpl.config); when the boot
 * settings enable the drama tab, the center inserts a tab whose page is createFragment().
 */
abstract class AbsDramaTabProvider {
    /** The page of the custom tab; null leaves the tab out. */
    abstract fun createFragment(): Fragment?

    /** The center asks the custom page to reload (pull to refresh). */
    abstract fun onRefresh()

    /** The user tapped the selected custom tab again. */
    abstract fun onScrollToTop()
}
