/*
 * Covers BootSettingsManager's load path against the stub server, its JSON parse rules, how A/B
 * parameters are kept across loads, and BootSettingsApi's app init request. load starts a request
 * and pumps the main looper until a callback fires, so a test can also see the settings
 * mid-flight. setUp starts a fresh stub server for each test.
 */
package com.alralin.nounsdk.boot

import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.proguard.boot.*
import com.alralin.nounsdk.proguard.net.NetRequestClient
import com.alralin.nounsdk.proguard.user.UserInfoReporter
import com.bytedance.applog.AppLog
import com.bytedance.pangrowth.reward.api.RewardSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class BootSettingsTest {
    @Before fun setUp() = TestEnv.start()
    /**
     * Restores the default SpConfig and clears reported user info, which are held globally and
     * would otherwise leak into the next test.
     */
    @After fun tearDown() { BootSettingsManager.spConfig = SpConfig(); UserInfoReporter.reportUserInfo(null, null) }

    private val cols get() = BootSettingsManager.getSettings().dramaConfig.columns

    /** Starts a load and answers the error code it ended with (null = success); [now] runs before the reply. */
    private fun load(now: () -> Unit = {}): Int? {
        var done = false
        var err: Int? = null
        BootSettingsManager.loadBootSettings(object : SettingsLoadCallback {
            override fun onSuccess() { done = true }
            override fun onError(code: Int, msg: String) { err = code; done = true }
        })
        // await is what pumps the looper toward the reply, so now sees the settings as they are
        // while the request is still in flight.
        now()
        TestEnv.await { done }
        return err
    }

    @Test fun cachedSettingsFirstThenServers() {
        BootSettingsManager.settings = BootSettings()
        StubServer.data.getJSONObject("user").put("signed_in", true).put("token", "tk")
        // While loading, the column count is still the default 2; the server's 3 applies once the
        // reply arrives.
        assertNull(load { assertEquals(2, cols) })
        val s = BootSettingsManager.getSettings()
        assertEquals(3, cols)
        assertEquals(3000, s.bootAppConfig.eachEpisodeReward)
        assertEquals(listOf("home_page", "push_page", "profile_page"), s.tabConfig.tabDetailList.map { it.tabName })
        assertEquals("20240601 tk", "${UserInfoReporter.getUserInfo()!!.id} ${UserInfoReporter.token}")
        CarouselAdsUpdater.applyCarouselAdConfig()
        // Applying the carousel config copies the two ad slots from the loaded settings into
        // RewardSDK's ad config.
        assertEquals(listOf("951000101", "951000102"), RewardSDK.adConfig!!.slots)
        StubServer.data.getJSONObject("boot_settings").getJSONObject("app_config").put("drama_columns", 2)
        BootSettingsManager.settings = BootSettings()
        // Settings were reset in memory, yet during this load the columns already read 3, the
        // earlier loads' value; the server's new 2 applies after the reply.
        assertNull(load { assertEquals(3, cols) })
        assertEquals(2, cols)
        NetRequestClient.setHost("http://127.0.0.1:1")
        BootSettingsManager.settings = BootSettings(appType = 2)
        // Port 1 is unreachable, so the load ends with -1, yet appType ends as 1 rather than the 2
        // just set.
        assertEquals(-1, load())
        assertEquals(1, BootSettingsManager.getSettings().appType)
    }

    @Test fun parseRules() {
        fun parse(s: String) = BootSettingsManager.parseSettings(JSONObject(s))
        assertEquals(BootSettings(), parse("{}"))
        // Among these inputs app_type 2 and 1 are kept, while 5 falls back to 1.
        assertEquals(listOf(1, 2, 1), listOf(5, 2, 1).map { parse("""{"app_type":$it}""").appType })
        // A negative max_single_reward gives 0, and an unsupported drama_columns of 4 gives 2,
        // though 3 is accepted.
        val appConfig = parse("""{"app_config":{"max_single_reward":-5,"drama_columns":4,"common_param":{"adslot":[]}}}""").appConfig
        assertEquals(listOf(0, 2), listOf(appConfig.eachEpisodeReward, appConfig.dramaColumns))
        assertEquals(emptyList<String>(), appConfig.rewardAdSlotList)
        val slotConfig = parse("""{"app_config":{"drama_columns":3,"common_param":{"adslot":[7,"x"]}}}""").appConfig
        // Slot entries become strings, so the number 7 turns into "7".
        assertEquals(listOf("7", "x"), slotConfig.rewardAdSlotList)
        assertEquals(3, slotConfig.dramaColumns)
        val tabConfig = parse("""{"tab_config":{"tab_detail_list":[1,{"tab_title":"x"},{"tab_name":"a","tab_title":"A"}],
            "title_color_selected":"#80123456","title_color_unselected":"red"}}""").tabConfig
        // Non-object entries and entries without tab_name are dropped.
        assertEquals(listOf(TabItem("a", "A")), tabConfig.tabDetailList)
        // An #AARRGGBB colour is kept, while a named colour such as "red" falls back to #80EAEAEA.
        assertEquals(listOf("#80123456", "#80EAEAEA"), listOf(tabConfig.titleColorSelected, tabConfig.titleColorUnselected))
        val fallbackTabs = parse("""{"tab_config":{"tab_detail_list":[],"title_color_selected":"#12345","title_color_unselected":"#123456"}}""").tabConfig
        // An empty tab list falls back to TabConfig's defaults, but a list whose entries are all
        // invalid ends up empty.
        assertEquals(TabConfig().tabDetailList, fallbackTabs.tabDetailList)
        // A five-digit colour is rejected and falls back to #E64949.
        assertEquals(listOf("#E64949", "#123456"), listOf(fallbackTabs.titleColorSelected, fallbackTabs.titleColorUnselected))
        assertEquals(emptyList<TabItem>(), parse("""{"tab_config":{"tab_detail_list":[{"tab_title":"x"}]}}""").tabConfig.tabDetailList)
    }

    @Test fun abConfigKeptWhenSpApiMissing() {
        StubServer.data.put("ab_params", JSONObject("""{"sp_api":{"is_enabled":true,"sort_order":2}}"""))
        assertNull(load())
        assertEquals(SpConfig(true, 2), BootSettingsManager.getSettings().spConfig)
        val extra = BootSettingsManager.abConfigExtraJson
        assertTrue(extra.contains("sort_order"))
        StubServer.data.put("ab_params", JSONObject("""{"other":{}}"""))
        assertNull(load())
        // A later reply without sp_api keeps both the earlier SpConfig and the earlier extra JSON.
        assertEquals(SpConfig(true, 2), BootSettingsManager.spConfig)
        assertEquals(extra, BootSettingsManager.abConfigExtraJson)
    }

    @Test fun appInitConfig() {
        fun call(): JSONObject? {
            var r: JSONObject? = null
            var done = false
            BootSettingsApi.requestAppInitConfig(object : AppInitCallback {
                override fun onSuccess(json: JSONObject) { r = json; done = true }
                override fun onError() { done = true }
            })
            TestEnv.await { done }
            return r
        }
        val first = call()!!.getJSONObject("data")
        assertTrue(first.getBoolean("first_launch"))
        assertTrue(first.getJSONObject("config").getBoolean("log_upload_enable"))
        // The stub server counts launches per device, so the second call reports first_launch
        // false and 2 launches.
        assertEquals("false 2", call()!!.getJSONObject("data").let { "${it["first_launch"]} ${it["launches"]}" })
        val device = StubServer.data.getJSONObject("devices").getJSONObject(AppLog.getDid())
        assertTrue(device.getString("ran_id").startsWith("com.alralin.nounsdk"))
        NetRequestClient.setHost("http://127.0.0.1:1")
        // With the host unreachable, onError runs and call returns null.
        assertNull(call())
    }
}
