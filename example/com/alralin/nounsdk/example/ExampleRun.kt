/*
 * Drives the example app through one Robolectric test: it starts the app, then opens each screen
 * as an activity, waits, prints the screen's visible texts and draws its decor view to a PNG under
 * target/example. Screens that other code launches (the two dialogs and the detail page) are
 * picked up from the next recorded started-activity intent and built the same way. The steps must
 * stay in the order of run, because the drama-center activity kept in host is the context that
 * launches the dialogs.
 */
package com.alralin.nounsdk.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.proguard.xbridge.QueryRewardMethod
import com.alralin.nounsdk.proguard.xbridge.SetSwitchMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailActivity
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockModel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.PendantModel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/** Runs the example app under Robolectric: opens each screen, prints what it shows, saves a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ExampleRun {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        ExampleApp.start(app)
        // Gives the boot-settings load 1500 ms of real and main-looper time before the first
        // screen opens.
        settle(1500)
        // The returned activity is kept as the launching context for the unlock and red-packet
        // dialogs below.
        val host = show("drama_center", HostActivity::class.java)
        // With page=feed, HostActivity shows the drama feed and marks it visible.
        show("drama_feed", HostActivity::class.java, Intent().putExtra("page", "feed"))
        show("user_page", NounDramaAuthorActivity::class.java)
        show("history_page", NounDramaHistoryActivity::class.java)
        bridge(QueryRewardMethod(), "{}")
        bridge(SetSwitchMethod(), """{"data":{"key":"personal_dp","state":false}}""")
        val search = open(NounDramaSearchActivity::class.java)
        // If the search page holds no EditText, find returns null and the cast throws, so the run
        // stops here.
        val input = find(search.window.decorView) { it is EditText } as EditText
        input.setText("王")
        // Fires the search action as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shot("search_page", search)
        // Robolectric records this launch but builds no activity, so started() creates it from the
        // recorded intent.
        DramaUnlockDialogActivity.launch(host, DramaUnlockModel("drama_unlock", "drama_unlock",
            listOf(Reward("drama", 2, "解锁2集")), 15), 2, false)
        shot("episode_unlock_dialog", started())
        TimerRedPacketDialogActivity.start(host, PendantModel(countdownSeconds = 10, expAmount = 20,
            cashAmount = 30, sessionId = "timer_redpack", rewardAdId = "timer_redpack"))
        shot("timer_red_packet_dialog", started())
        val drama = DPDrama().apply { id = 1; title = "龙王归来"; total = 60 }
        DramaDetailActivity.start(app, drama, null)
        shot("drama_detail_page", started())
    }

    /** A web page's call of a bridge method, through the bridge stand-in. */
    private fun bridge(method: XCoreBridgeMethod, params: String) {
        method.call(JSONObject(params), { println("== bridge ${method.getName()}($params): $it") })
        settle(500)
    }

    /**
     * setClass changes the caller's intent. setup() runs the activity up to resumed and visible,
     * and settle then lets its posted work run.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { settle(1500) }

    private fun <A : Activity> show(name: String, cls: Class<A>, intent: Intent = Intent()): A =
        open(cls, intent).also { shot(name, it) }

    private fun started(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        // The !! throws when the intent names no component class.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return open(cls, intent)
    }

    private fun settle(ms: Long) {
        // Runs ms / 50 rounds, and any remainder is dropped. For example, 1500 gives 30 rounds and
        // 120 gives 2, while anything below 50 does nothing.
        repeat((ms / 50).toInt()) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS) }
    }

    private fun shot(name: String, activity: Activity) {
        settle(1000)
        val root = activity.window.decorView
        println("== $name: " + TestEnv.texts(root).filter { it.isNotBlank() }.joinToString(" | "))
        // A root that was never laid out has width 0, and createBitmap rejects 0, so each side is
        // at least 1 px.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and a second run overwrites the PNG of
        // the same name.
        File("target/example").mkdirs()
        FileOutputStream("target/example/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Depth-first and parent before children, this returns the first matching view, or null when
     * none matches.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }
}
