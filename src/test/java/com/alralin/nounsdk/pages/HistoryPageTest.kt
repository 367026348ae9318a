/*
 * Checks that the history activity lists server-side history in server order, and that clicking an
 * entry logs a drama-enter event and starts the drama detail activity. It also checks that the
 * title's left button finishes the page. A second test shows that the page finishes at once when
 * DPSdkImpl.sConfig is null.
 */
package com.alralin.nounsdk.pages

import android.support.v7.widget.RecyclerView
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.core.DPSdkImpl
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

@RunWith(RobolectricTestRunner::class)
class HistoryPageTest {
    @Test fun historyPageListsServerHistoryAndEntersDrama() {
        TestEnv.start()
        val a = Robolectric.buildActivity(NounDramaHistoryActivity::class.java).setup().get()
        val root = a.findViewById<android.view.View>(R.id.noun_drama_history_fl_container)
        TestEnv.await { TestEnv.texts(root).contains("龙王归来") }
        val t = TestEnv.texts(root)
        // The index of one title must lie before the other's, which checks list order and not just
        // presence.
        assertTrue(t.indexOf("逆袭人生") in 0 until t.indexOf("凤临天下"))
        val list = (root as android.view.ViewGroup).getChildAt(0) as RecyclerView
        assertEquals(3, list.adapter!!.itemCount)
        val shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication())
        // Drains earlier started intents so the nextStartedActivity read below is the one this
        // click starts.
        while (shadowApp.nextStartedActivity != null) Unit
        list.getChildAt(1).performClick()
        val event = AppLog.getEvents().last { it.name == "noun_drama_enter" }
        assertEquals("history_list", event.params.getString("from"))
        // The second row (child 1) is drama id 9, entered from "history_list".
        assertEquals(9, event.params.getLong("id"))
        assertEquals(DramaDetailActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)
        a.findViewById<android.view.View>(R.id.noun_common_title_left).performClick()
        assertTrue(a.isFinishing)
    }

    @Test fun closesWhenSdkNotInitialised() {
        TestEnv.start()
        val c = DPSdkImpl.sConfig
        // Clearing sConfig makes the activity finish during setup. The finally block restores the
        // config so later tests in the same process see a configured SDK.
        DPSdkImpl.sConfig = null
        try {
            assertTrue(Robolectric.buildActivity(NounDramaHistoryActivity::class.java).setup().get().isFinishing)
        } finally {
            DPSdkImpl.sConfig = c
        }
    }
}
