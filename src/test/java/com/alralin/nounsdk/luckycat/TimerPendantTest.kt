/*
 * Fetches the timer pendant for push_page from PendantManager, places it in a plain host and
 * drives it through a full 30-second goal, claims, bus-driven resets and the daily limit. opened()
 * drains the host's started intents, so each call counts only dialogs opened since the previous
 * call. Pendant events in AppLog are checked at the end.
 */
package com.alralin.nounsdk.luckycat

import android.widget.TextView
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.adevent.AdPreloadEvent
import com.alralin.nounsdk.proguard.boot.*
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.api.new_pendant.*
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.*
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerPendantTest {
    @Test
    fun countsToGoalClaimsAndFollowsBus() {
        TestEnv.start()
        val host = host()
        var views: List<IPendantView>? = null
        PendantManager.fetchPendants(host, "push_page", listOf("timer"), object : PendantLoadCallback {
            override fun onSuccess(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) { views = pendantList }
        })
        TestEnv.await { views != null }
        val pendant = views!!.single() as ShortPlayTimerPendantView
        host.setContentView(pendant)
        TestEnv.idle()
        fun text() = pendant.findViewById<TextView>(R.id.textview_view_duration).text.toString()
        fun opened() = generateSequence { shadowOf(host).nextStartedActivity }.count { it.component!!.className == TimerRedPacketDialogActivity::class.java.name }
        fun preloaded() = AdLoader.rewardLoader("951000201").isCacheValid()
        AdLoader.rewardLoader("951000201").clearCache()
        val reset = ResetEvent().apply { isReset = true }
        assertEquals("再看30秒", text())
        // A second start returns false while the timer is already running.
        assertTrue(pendant.start())
        assertFalse(pendant.start())
        AdPreloadEvent(true).post()
        TestEnv.idle(19000)
        assertEquals("再看11秒", text())
        // At 11 s left the reward ad is not yet cached; two seconds later, with 9 s left, the
        // preload has filled it.
        assertFalse(preloaded())
        TestEnv.idle(2000)
        assertTrue(preloaded())
        TestEnv.idle(9000)
        assertEquals("点击领取", text())
        // Reaching the goal shows 点击领取 and opens the red packet dialog once by itself.
        assertEquals(1, opened())
        pendant.performClick()
        // A click before a reset opens nothing; after the reset, a click opens the dialog again.
        assertEquals(0, opened())
        reset.post()
        pendant.performClick()
        assertEquals(1, opened())
        ModelUpdatedEvent().apply { videoViewingDuration = 20; residualTaskCount = 4 }.post()
        reset.post()
        // An update to 20 s and 4 tasks takes effect on the next reset. Resuming then completes
        // and opens one dialog after 20 s.
        assertEquals("再看20秒", text())
        pendant.resume()
        TestEnv.idle(20000)
        assertEquals(1, opened())
        pendant.setTimerCompletionCallback<Any>(null)
        reset.post()
        pendant.performClick()
        ModelUpdatedEvent().apply { residualTaskCount = 0 }.post()
        // Zero remaining tasks switches the text to 明日再来.
        assertEquals("明日再来", text())
        assertEquals(listOf("pendant_show ongoing", "pendant_click receive"),
            AppLog.getEvents().filter { it.name.startsWith("pendant_") }.map { it.name + " " + it.params.getString("status") })
    }
}
