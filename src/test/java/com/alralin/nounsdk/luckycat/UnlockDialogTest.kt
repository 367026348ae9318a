/*
 * Holds the activity helpers shared by the tests in this package and checks
 * DramaUnlockDialogActivity in two cases: an automatic unlock after the countdown, and a skipped
 * ad that leaves the dialog open until it is closed. launch() sets the GoRewardCallback on
 * RewardHolder before starting the dialog from a plain host, so every success or failure lands in
 * got. The helpers read texts from window decor views and popup click targets from AppLog.
 */
package com.alralin.nounsdk.luckycat

import android.app.*
import android.view.*
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.impl.drama.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer

fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
fun <T : Activity> open(host: Activity, activityClass: Class<T>): T =
    Robolectric.buildActivity(activityClass, shadowOf(host).nextStartedActivity.also { assertEquals(activityClass.name, it.component!!.className) }).setup().get()
fun shown(activity: Activity) = TestEnv.texts(activity.window.decorView)
fun shown(dialog: Dialog) = TestEnv.texts(dialog.window!!.decorView)
/**
 * Returns the click targets of popup_click events, in logged order.
 */
fun clicks() = AppLog.getEvents().filter { it.name == "popup_click" }.map { it.params.getString("click_target") }
fun skipAd(host: Activity) = host.window.decorView.findViewWithTag<View>("lg_test_ad_button").performClick()
/**
 * A countdown is running when some shown text ends with 秒后自动领取.
 */
fun counting(activity: Activity) = shown(activity).any { it.endsWith("秒后自动领取") }
/**
 * Counts the ad views placed in the dialog's express ad container.
 */
fun adViews(activity: Activity) = activity.findViewById<ViewGroup>(R.id.fl_express_ad).childCount

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class UnlockDialogTest {
    private val got = mutableListOf<String>()
    private lateinit var h: Activity

    private fun launch(m: DramaUnlockModel): DramaUnlockDialogActivity {
        TestEnv.start()
        RewardHolder.get()!!.goRewardCallback = object : RewardHolder.GoRewardCallback {
            override fun onSuccess(data: JSONObject?, extra: JSONObject?) { got += "ok" }
            override fun onFail(code: Int, msg: String) { got += "$code $msg" }
        }
        h = host()
        DramaUnlockDialogActivity.launch(h, m, 2, false)
        return open(h, DramaUnlockDialogActivity::class.java).also { TestEnv.idle() }
    }

    @Test
    fun v1CountdownWatchesAdAndUnlocks() {
        // Rewards of 2 episodes and 20 exp; after the countdown the ad plays automatically and the
        // callback gets ok.
        val d = launch(DramaUnlockModel("ul1", "drama_unlock", listOf(Reward("drama", 2), Reward("exp", 20)), 5, false, "ex1"))
        assertTrue(shown(d).containsAll(listOf("解锁短剧+额外惊喜奖励", "2集", "20经验值"))); assertTrue(counting(d))
        assertEquals(1, adViews(d))
        TestEnv.idle(5000)
        TestEnv.idle(15000)
        TestEnv.await { d.isFinishing }
        assertEquals(listOf("ok"), got)
        assertEquals(listOf("main_btn_autoad"), clicks())
        assertTrue(shown(ShadowDialog.getLatestDialog()).containsAll(listOf("恭喜获得", "2集", "我的金币 3380  现金 12.34元  Lv.1")))
        // The unlock reward raises the stub wallet's gold to 3380, matching the reward dialog
        // text.
        assertEquals(3380, StubServer.data.getJSONObject("wallet").getInt("gold"))
    }

    @Test
    fun v2SkippedAdStaysOpenNoAutoStartThenCloseCancels() {
        val d = launch(DramaUnlockModel("ul2", "drama_unlock", listOf(Reward("drama", 3), Reward("rmb", 50), Reward("exp", 20)), 3, true, "ex2"))
        // the launching activity is gone (as after a process restart): the ad plays on the dialog
        DramaUnlockDialogActivity::class.java.getDeclaredField("activityRef").apply { isAccessible = true }.set(null, null)
        assertTrue(shown(d).containsAll(listOf("看广告即可解锁3集", "现金0.5元", "20经验值"))); assertTrue(counting(d))
        assertEquals(1, adViews(d))
        // Here the ad view is added as the last child of the dialog's own content, so the skip
        // button is looked up there.
        d.findViewById<View>(R.id.btn_container).performClick()
        TestEnv.idle()
        d.findViewById<ViewGroup>(android.R.id.content).run { getChildAt(childCount - 1) }.findViewWithTag<View>("lg_test_ad_button").performClick()
        TestEnv.idle(5000)
        assertFalse(d.isFinishing)
        assertEquals(listOf("main_btn"), clicks())
        // Skipping does not finish the dialog, and the popup has been shown twice; closing then
        // reports 73003 user cancel to the callback.
        assertEquals(2, AppLog.getEvents().count { it.name == "popup_show" })
        d.findViewById<View>(R.id.image_view_close).performClick()
        assertTrue(d.isFinishing)
        assertEquals(listOf("73003 user cancel"), got)
    }
}
