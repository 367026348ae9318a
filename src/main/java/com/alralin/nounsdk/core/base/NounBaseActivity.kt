package com.alralin.nounsdk.core.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View

/**
 * Base of the SDK's pages: sets the content from [getLayoutId] (a layout resource id or a ready
 * View) and puts widget fragments into its containers.
 */
abstract class NounBaseActivity : FragmentActivity() {

    abstract fun getLayoutId(): Any

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (val layout = getLayoutId()) {
            is Int -> setContentView(layout)
            is View -> setContentView(layout)
        }
    }

    /** Shows [fragment] in the container [containerId], replacing what it held. */
    fun addFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }
}
