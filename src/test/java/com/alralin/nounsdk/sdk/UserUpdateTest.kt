/*
 * Checks the user-facing parts of the factory and of DPUpdateImpl. These cover the user profile
 * widget and its enter delegate, user switching and its effect on local history, api params, room
 * entry, and log uploads. They also cover the host token surviving a boot-settings load, user
 * labels, the personal-recommendation switch, the avatar and name, and the luckycat extras.
 * profile() fetches the profile map each time, so its asserts read the current state after each
 * update.
 */
package com.alralin.nounsdk.sdk

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.proguard.account.AccountManager
import com.alralin.nounsdk.proguard.boot.BootSettingsManager
import com.alralin.nounsdk.proguard.boot.SettingsLoadCallback
import com.alralin.nounsdk.proguard.model.DramaModel
import com.alralin.nounsdk.proguard.room.DrawRoomActivity
import com.alralin.nounsdk.proguard.update.DPUpdateImpl
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.*
import com.bytedance.sdk.dp.core.LuckycatManager
import com.bytedance.sdk.dp.core.business.budrama.DramaHistoryStore
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class UserUpdateTest {
    @Before fun setUp() = TestEnv.start()

    /**
     * Fails the test on error. Otherwise it waits for the callback and returns the data as a map.
     */
    private fun profile(): Map<*, *> {
        var r: Any? = null
        DPSdk.factory().loadUserProfile(object : IDPWidgetFactory.Callback {
            override fun onSuccess(data: Any?) { r = data }
            override fun onError(code: Int, msg: String?) = fail(msg)
        })
        TestEnv.await { r != null }
        return r as Map<*, *>
    }

    @Test fun userProfileWidgetShowsHistoryAndEntersThroughDelegate() {
        var entered: DPDrama? = null
        // The enter delegate receives the clicked drama, so the test can read which drama a row
        // opens.
        val cfg = DPDramaDetailConfig.obtain("specific").setEnterDelegate { _, d, _ -> entered = d }
        val widget = DPSdk.factory().create(DPWidgetUserProfileParam.get().dramaDetailConfig(cfg))
        val act = TestEnv.host(widget.fragment)
        TestEnv.await { TestEnv.texts(act.window.decorView).contains("龙王归来") }
        val list = widget.fragment.view as RecyclerView
        assertTrue(TestEnv.texts(list).containsAll(listOf("逆袭人生", "凤临天下")))
        list.getChildAt(1).performClick()
        assertEquals(9L, entered!!.id)
        // Creating a draw widget at this point throws a RuntimeException.
        assertThrows(RuntimeException::class.java) { DPSdk.factory().create(DPWidgetDrawParams.obtain()) }
    }

    @Test fun userRoomParamsAndLogs() {
        val f = DPSdk.factory()
        // Switching from user 41 to 42 clears the local history seeded in between. A later user id
        // of 0 is ignored, so the account stays 42.
        f.notifyUserInfo(DPUser().setUserId(41).setToken("a"))
        DramaHistoryStore.getInstance().updateDramas(listOf(DramaModel().apply { id = 3 }))
        f.notifyUserInfo(DPUser().setUserId(42).setToken("tok"))
        f.notifyUserInfo(DPUser().setUserId(0).setToken("zero"))
        assertEquals(42L, AccountManager.getInstance().userId)
        assertEquals(emptyList<DramaModel>(), DramaHistoryStore.getInstance().getRecentDramas(5))
        val p = profile()
        // A history_count of 3 comes from the server profile, although the local store is empty.
        assertEquals(3, p["history_count"])
        assertEquals(42L, p["user_id"])
        // The api params report scene "window", AppLog's device id and the current token.
        val params = JSONObject(f.apiParams)
        assertEquals("window", params.getString("scene"))
        assertEquals(AppLog.getDid(), params.getString("did"))
        assertEquals("tok", params.getString("token"))
        f.enterRoomWithDraw()
        assertEquals(DrawRoomActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        // uploadLog logs an event named after the tag, with the channel and the JSON fields as
        // parameters: "my_tag ch 1".
        f.uploadLog("ch", "my_tag", JSONObject().put("k", 1))
        // The home log event is named after the enum in lower case and carries the drama id as
        // skit_id and the duration as given.
        f.uploadDramaHomeLog(DPDramaLog.obtain(DPDramaLog.DramaEvent.CLIENT_SHOW).apply {
            drama = DPDrama().apply { id = 9; title = "凤临天下" }; duration = 1500
        })
        // These two uploads are the last two AppLog events, in call order.
        val (tag, show) = AppLog.getEvents().takeLast(2)
        assertEquals("my_tag ch 1", "${tag.name} ${tag.params["channel"]} ${tag.params["k"]}")
        assertEquals("client_show hotsoon_video 9 1500",
            "${show.name} ${show.params["channel"]} ${show.params["skit_id"]} ${show.params["duration"]}")
    }

    @Test fun hostUserKeepsItsTokenAcrossBootSettings() {
        // Either boot-settings callback ends the wait. The assertions need only the load to
        // finish, not to succeed.
        DPSdk.factory().notifyUserInfo(DPUser().setUserId(7303).setToken("host-tk"))
        var done = false
        BootSettingsManager.loadBootSettings(object : SettingsLoadCallback {
            override fun onSuccess() { done = true }
            override fun onError(code: Int, msg: String) { done = true }
        })
        TestEnv.await { done }
        // The host-supplied token still stands after boot settings load, both in DPUpdateImpl and
        // in the api params.
        assertEquals("host-tk", DPUpdateImpl.getInstance().token)
        assertEquals("7303 host-tk", JSONObject(DPSdk.factory().apiParams).let { "${it["user_id"]} ${it["token"]}" })
    }

    @Test fun userLabelsReachServer() {
        DPUpdateImpl.getInstance().setUserLabel(DPUserAge.AGE_24_30, DPUserGender.FEMALE)
        val labels = StubServer.data.getJSONObject("user_labels")
        TestEnv.await { labels.has("gender") }
        // The labels reach the server as numbers: AGE_24_30 as 3 and FEMALE as 2.
        assertEquals("3 2", "${labels["age"]} ${labels["gender"]}")
    }

    @Test fun updateSwitchesTokenProfileAndLuckycat() {
        val up = DPUpdateImpl.getInstance()
        // The static DPUpdate call reaches the same instance. With the switch off, the api params
        // report personal_rec 0.
        DPUpdate.setPersonalRec(false)
        assertFalse(up.personRec)
        assertEquals(0, JSONObject(DPSdk.factory().apiParams).getInt("personal_rec"))
        up.setPersonalRec(true)
        assertTrue(up.personRec)
        DPSdk.factory().notifyUserInfo(DPUser().setUserId(7).setToken("t7"))
        assertEquals("t7", up.token)
        val bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        up.setAvatarAndUserName(bmp, "小明")
        // The profile returns the same name and bitmap object that was set. After clearing, name
        // is null.
        assertEquals(listOf("小明", bmp), profile().let { listOf(it["name"], it["avatar"]) })
        up.clearAvatarAndUserName()
        assertNull(profile()["name"])
        LuckycatManager.getInstance().setFromLuckycat(false)
        // from_luckycat "0" leaves the flag false. "1" with a task_key sets it. A later "2"
        // without task_key changes neither the flag nor the params, which keep "1 task9".
        up.setExtraFromLuckycat(mapOf("from_luckycat" to "0", "task_key" to "x"))
        assertFalse(up.luckycatInfo)
        up.setExtraFromLuckycat(mapOf("from_luckycat" to "1", "task_key" to "task9"))
        up.setExtraFromLuckycat(mapOf("from_luckycat" to "2"))
        assertTrue(up.luckycatInfo)
        assertEquals("1 task9", JSONObject(DPSdk.factory().apiParams).let { "${it["from_luckycat"]} ${it["task_key"]}" })
    }
}
