/*
 * Checks CountdownTimer's pause, resume, reset and restart behaviour through its tick log, and
 * RewardDataParser's choice between raw and display amounts. It also checks the callbacks
 * AdLoader.loadRewardAd sends for a reward the stub refuses and for an empty ad id. The reward
 * part uses the package's shared host() helper and sets StubServer state before loading.
 */
package com.alralin.nounsdk.luckycat

import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.proguard.ad.*
import com.alralin.nounsdk.proguard.reward.RewardDataParser
import com.bytedance.ug.sdk.luckycat.api.callback.UserLevel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.*
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class LuckycatRulesTest {
    @Test
    fun countdownTimer() {
        val log = mutableListOf<Long>()
        // onFinish restarts the timer only while this is above zero, so only the first finish
        // restarts it.
        var restarts = 1
        lateinit var t: CountdownTimer
        t = CountdownTimer(3000, 1000, object : TimerListener {
            override fun onTick(millisUntilFinished: Long) { log += millisUntilFinished }
            override fun onFinish() { log += 0; if (restarts-- > 0) t.restart() }
        })
        TestEnv.idle(1000)
        t.start()
        t.pause()
        TestEnv.idle(5000)
        t.resume()
        t.resume()
        TestEnv.idle(2000)
        t.reset()
        TestEnv.idle(1000)
        t.cancel()
        t.resume()
        TestEnv.idle(5000)
        t.pause()
        t.reset(5000)
        t.resume()
        TestEnv.idle(5000)
        // Ticks log the remaining ms. The first 0 is followed by 3000 from the restart, the second
        // 0 ends without a restart, and the last six entries are reset(5000) counting down after
        // resume.
        assertEquals(listOf<Long>(3000, 2000, 2000, 1000, 0, 3000, 3000, 2000, 5000, 4000, 3000, 2000, 1000, 0), log)
    }

    @Test
    fun rewardReplyParsing() {
        // Builds a reply with user level 3 and exp 7, plus one reward entry per pair.
        fun parse(vararg kv: Pair<String, Int>) = RewardDataParser.parse(JSONObject().put("user_data", JSONObject().put("level", 3).put("exp", 7))
            .put("reward_data_list", JSONArray(kv.map { JSONObject().put("reward_type", it.first).put("reward_amount", it.second) })))!!
        // A reply without reward_data_list parses to null.
        assertNull(RewardDataParser.parse(JSONObject().put("user_data", JSONObject())))
        // display_gold 120 replaces gold 100, while display_rmb -1 leaves rmb at 5.
        parse("gold" to 100, "rmb" to 5, "display_gold" to 120, "display_rmb" to -1).run {
            assertEquals(listOf(120, 5), listOf(gold, rmb))
            assertEquals(UserLevel(3, 7), userLevel)
        }
        // A display_rmb of 0 still replaces rmb 9, so in these cases only the negative display
        // value fell back to the raw amount.
        assertEquals(0, parse("display_rmb" to 0, "rmb" to 9).rmb)

        TestEnv.start()
        val h = host()
        val seen = mutableListOf<String>()
        val cb = object : RewardCallback() {
            override fun onAdShow(isServiceError: Boolean, jsonObject: JSONObject?) { seen += "show" }
            override fun onRewardVerified(success: Boolean, response: JSONObject?) { seen += "verified $success $response" }
            override fun onAdComplete(isSuccess: Boolean, canceled: Boolean) { seen += "complete $isSuccess $canceled" }
            override fun onRequestDone(success: Boolean, response: JSONObject?) { seen += "done $success" }
        }
        // Clears seen, loads and plays a reward ad, idles 20 s and then waits for onRequestDone.
        fun watch(id: String, scene: String): List<String> {
            seen.clear()
            AdLoader.loadRewardAd(h, AdLoader.AdRequestParams(id, scene), scene, null, false, cb, false)
            TestEnv.idle(20000)
            TestEnv.await { seen.any { it.startsWith("done") } }
            return seen.toList()
        }
        StubServer.data.getJSONObject("reward").getJSONObject("timer_redpack").put("times", 5)
        // With times at 5, the ad shows and completes but the reward request reports failure; with
        // an empty ad id, nothing shows and the ad completes as canceled.
        assertEquals(listOf("show", "complete true false", "done false"), watch("rr2", "timer_redpack"))
        assertEquals(listOf("complete false true", "done false"), watch("", "drama_unlock"))
    }
}
