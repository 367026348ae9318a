/*
 * Hosts the drama feed fragment under Robolectric and checks that the window keep-screen-on flag
 * and the timer pendant's countdown follow the fragment's visible hint, and that ad-preload events
 * report not-ready before ready. A ModelListener is registered on EventCenter before the fragment
 * is created. It collects each AdPreloadEvent's isReady value in order and is unregistered once
 * those values are checked.
 */
package com.alralin.nounsdk.center

import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.core.center.DramaFeedFragment
import com.alralin.nounsdk.proguard.adevent.AdPreloadEvent
import com.alralin.nounsdk.proguard.event.EventCenter
import com.alralin.nounsdk.proguard.event.ModelListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @Test
    fun feedPlaysWithTimerPendantPreloadAndScreenOn() {
        TestEnv.start()
        val ready = mutableListOf<Boolean>()
        val listener = ModelListener { if (it is AdPreloadEvent) ready.add(it.isReady) }
        EventCenter.getInstance().register(listener)
        val f = DramaFeedFragment().fragment
        val act = TestEnv.host(f)
        f.userVisibleHint = true
        val root = act.findViewById<View>(android.R.id.content)
        // Infix `and` binds tighter than `!=`, so the flag bits are masked first; the flag is
        // expected to be set while visible and cleared once the hint goes false.
        fun flagOn() = act.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0
        assertTrue(flagOn())
        fun left() = TestEnv.texts(root).firstNotNullOfOrNull { Regex("再看(\\d+)秒").matchEntire(it)?.groupValues?.get(1)?.toInt() }
        TestEnv.await { TestEnv.texts(root).contains("钱包\n¥12.34") && left() != null }
        assertNotNull(f.childFragmentManager.fragments.single().view)
        TestEnv.await { TestEnv.idle(10); left()!! < 30 }
        val n = left()!!
        TestEnv.idle(3000)
        assertEquals(n - 3, left())
        f.userVisibleHint = false
        assertFalse(flagOn())
        TestEnv.idle(5000)
        assertEquals(n - 3, left())
        f.userVisibleHint = true
        TestEnv.idle(2000)
        // Example: with n = 25, 3 s visible leaves 22, the 5 s hidden keep 22, and 2 s visible
        // again give 20 or 19; the range allows for the tick phase after resuming.
        assertTrue(left()!! in n - 6..n - 5)
        assertEquals(false, ready.first())
        assertTrue(ready.contains(true))
        EventCenter.getInstance().unregister(listener)
        opened()
        TestEnv.idle(26000)
        assertEquals(listOf("TimerRedPacketDialogActivity"), opened())
    }
}
