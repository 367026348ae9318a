/*
 * Runs TimerRedPacketDialogActivity on the timer pendant data from PendantManager and checks three
 * endings: automatic claim through a reward video, a refused claim, and a skipped video. start()
 * loads that JSON and registers the event recorder. It then lets the test edit the PendantModel,
 * launches the dialog and builds the started activity; off() removes the recorder after each test.
 * Results are read from posted events, popup clicks, the reward dialog and the stub's times
 * counter.
 */
package com.alralin.nounsdk.luckycat

import android.app.Activity
import android.view.View
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.boot.PendantManager
import com.alralin.nounsdk.proguard.event.*
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.*
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class RedPacketDialogTest {
    private val posted = mutableListOf<String>()
    /**
     * Turns ModelUpdatedEvent and ResetEvent into strings, so each test can compare the exact
     * event sequence.
     */
    private val recorder = ModelListener { e ->
        if (e is ModelUpdatedEvent) posted += "update ${e.videoViewingDuration} ${e.residualTaskCount}"
        if (e is ResetEvent) posted += "reset ${e.isReset}"
    }
    private fun times() = StubServer.data.getJSONObject("reward").getJSONObject("timer_redpack").getInt("times")

    private fun start(f: (PendantModel) -> PendantModel): Pair<Activity, TimerRedPacketDialogActivity> {
        TestEnv.start()
        var json: JSONObject? = null
        PendantManager.loadData("timer") { json = it }
        TestEnv.await { json != null }
        EventCenter.getInstance().register(recorder)
        val h = host()
        TimerRedPacketDialogActivity.start(h, f(PendantModel.fromJson(json!!)))
        return h to open(h, TimerRedPacketDialogActivity::class.java).also { TestEnv.idle() }
    }

    @After
    fun off() = EventCenter.getInstance().unregister(recorder)

    @Test
    fun v2CountdownClaimsThroughRewardVideo() {
        val (_, d) = start { it.copy(redPacketText = null, expText = null) }
        // With both texts set to null, the dialog still shows the cash and exp amounts, and the
        // auto-claim countdown runs.
        assertTrue(shown(d).containsAll(listOf("现金0.3元", "20经验值")) && counting(d))
        assertEquals(1, adViews(d))
        TestEnv.idle(5000)
        TestEnv.idle(15000)
        TestEnv.await { d.isFinishing }
        // Auto claim after the countdown posts a model update with duration 30 and 4 tasks left,
        // then a reset.
        assertEquals(listOf("update 30 4", "reset true"), posted)
        assertEquals(listOf("main_btn_autoad"), clicks())
        assertTrue(shown(ShadowDialog.getLatestDialog()).containsAll(listOf("恭喜获得", "20经验值", "0.3元", "我的金币 3280  现金 12.64元  Lv.1")))
        assertEquals(1, times())
    }

    @Test
    fun refusedClaimClosesWithoutReward() {
        val (_, d) = start { it.copy(redPacketText = "") }
        // Set after launch, times 5 leads to a refused claim: only a reset is posted and no reward
        // dialog opens.
        StubServer.data.getJSONObject("reward").getJSONObject("timer_redpack").put("times", 5)
        TestEnv.idle(20000)
        TestEnv.await { d.isFinishing }
        assertEquals(listOf("reset true"), posted)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun type0SkippedVideoClosesWithoutReward() {
        val (h, d) = start { it.copy(type = 0) }
        assertTrue(shown(d).containsAll(listOf("追剧礼包", "恭喜获得追剧礼包", "20经验值", "0.3元")) && counting(d))
        assertEquals(1, adViews(d))
        // Type 0 waits for a click on btn; skipping the ad in the host then closes the dialog with
        // no reward, and times stays 0.
        d.findViewById<View>(R.id.btn).performClick()
        TestEnv.idle()
        skipAd(h)
        TestEnv.idle(6000)
        assertTrue(d.isFinishing)
        assertEquals(listOf("reset true"), posted)
        assertEquals(listOf("main_btn"), clicks())
        assertEquals(0, times())
    }
}
