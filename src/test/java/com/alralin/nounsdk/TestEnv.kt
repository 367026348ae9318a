package com.alralin.nounsdk

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StubServer

/** Shared test setup: the stub server with fresh data, the SDK initialised against it. */
object TestEnv {
    fun start() {
        StubServer.start(0)
        StubServer.reset()
        AppLog.clearEvents()
        DPSdk.init(RuntimeEnvironment.getApplication(), DPSdkConfig().host(StubServer.baseUrl()))
    }

    /** Runs the main looper (and its clock) until [cond] holds; fails after [timeoutMs]. */
    fun await(timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            assertTrue("condition not met in $timeoutMs ms", System.currentTimeMillis() < end)
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Advances the main looper's clock by [ms], running what falls due. */
    fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    /** A host activity showing [fragment]. */
    fun host(fragment: Fragment): FragmentActivity {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return act
    }

    /** The texts of the shown TextViews under [v], in layout order. */
    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
