/*
 * Exercises three services against the stub server: the query-reward and set-switch bridge
 * methods, the WebView pre-create pool gated by a settings flag, and video-engine values taken
 * from boot settings. Bridge calls answer through a callback, so call waits on the main looper
 * until a reply arrives.
 */
package com.alralin.nounsdk.ad

import android.webkit.WebView
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.proguard.boot.*
import com.alralin.nounsdk.proguard.settings.*
import com.alralin.nounsdk.proguard.xbridge.*
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PreCreateWebViewHelper as Pool
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.net.TTHTTPNetwork
import com.ss.ttvideoengine.setting.EngineSettingModel
import com.ss.union.game.sdk.ad.LGAdManager
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * m.call replies through the lambda, possibly later, so the loop runs the main looper until r
     * is set and then returns its string form.
     */
    private fun call(m: XCoreBridgeMethod, p: String): String {
        var r: Any? = null
        m.call(JSONObject(p), { r = it })
        TestEnv.await { r != null }
        return "$r"
    }
    /**
     * s goes into the JSON raw, so a Boolean stays a JSON boolean instead of a quoted string.
     */
    private fun setSwitch(k: String, s: Any) = call(SetSwitchMethod(), """{"data":{"key":"$k","state":$s}}""")

    @Test fun queryRewardAndSetSwitchThroughBridge() {
        TestEnv.start()
        assertEquals("{code=1, msg=success, data={gold=3280, rmb=1234}}", call(QueryRewardMethod(), "{}"))
        // All three switches answer the same success reply, so the set has exactly one element.
        assertEquals(setOf("{code=1, msg=success, data={}}"), setOf(setSwitch("personal_ad", false), setSwitch("personal_dp", false), setSwitch("auto_unlock_consume", true)))
        // After the three calls both ad-personalisation flags read false, the store's
        // personalRecommend reads 0 and auto unlock reads true.
        assertEquals(listOf(false, false, 0, true), listOf(SwitchSettings.getPersonalAd(), LGAdManager.personalRecommend,
            SettingsStore.getInstance().personalRecommend, SwitchSettings.getAutoUnlockConsume()))
        setSwitch("personal_ad", true); setSwitch("personal_dp", true)
        // Without wallet data the query fails and answers code 0 with detail_err_code -1 and a
        // network error message.
        StubServer.data.remove("wallet")
        assertEquals("{code=0, msg=, data={detail_err_code=-1, detail_err_msg=network error}}", call(QueryRewardMethod(), "{}"))
        // Both a missing data object and an unknown key answer "data empty".
        for (p in listOf("{}", """{"data":{"key":"x","state":true}}"""))
            assertEquals("{code=0, msg=data empty, data={}}", call(SetSwitchMethod(), p))
    }

    @Test fun webViewPoolOnlyWhenEnabled() {
        TestEnv.start()
        val act = RuntimeEnvironment.getApplication()
        // Feeds a settings update carrying only the luckycat_webview_precreate flag.
        val on = { b: Boolean -> SettingsManager.onSettingsUpdated(JSONObject().put("luckycat_webview_precreate", b)) }
        on(false); Pool.initPreCreate(act)
        assertNull(Pool.getPreCreatedWebView(act))
        on(true); Pool.initPreCreate(act)
        val wv = Pool.getPreCreatedWebView(act)!!
        assertTrue(Pool.isPreCreated(wv) && !Pool.isPreCreated(WebView(act)))
        on(false)
        // Turning the flag off also stops the already pooled WebView from counting as pre-created.
        assertFalse(Pool.isPreCreated(wv))
    }

    @Test fun engineSettingsFromBootSettings() {
        TestEnv.start()
        fun load(s: String?) {
            // org.json's put with null removes the key, so load(null) sends boot settings with no
            // sdk_settings at all.
            StubServer.data.getJSONObject("boot_settings").put("sdk_settings", s?.let { JSONObject(it) })
            var ok = false
            BootSettingsManager.loadBootSettings(object : SettingsLoadCallback {
                override fun onSuccess() { ok = true }
                override fun onError(c: Int, m: String) {}
            })
            TestEnv.await { ok }
        }
        fun state() = "${EngineSettingModel.mBufferTimeOut} ${EngineSettingModel.mVodTopHostArray} ${TTHTTPNetwork.getMaxRetryTimeOut()} ${TTHTTPNetwork.isRetryWhenFail()} ${TTVideoEngine.isHTTPDNSFirst()}"
        load("""{"vod_buffer_timeout":12,"vod_top_host":["a.cn"],"vod_http_retry_when_fail":{"is_open":1,"time_out_sec":9},"vod_http_dns_first":1}""")
        assertEquals("12 [\"a.cn\"] 9 true true", state())
        load(null)
        // Boot settings without sdk_settings leave every engine value as it was.
        assertEquals("12 [\"a.cn\"] 9 true true", state())
        load("""{"vod_http_dns_first":0}""")
        // sdk_settings with only the DNS key resets buffer timeout to 30 and top hosts to null,
        // but the retry timeout and retry flag keep 9 and true.
        assertEquals("30 null 9 true false", state())
    }
}
