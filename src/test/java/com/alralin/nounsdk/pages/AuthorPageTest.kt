/*
 * Drives the author (user) page activity from a logged-out start through login, its wallet and
 * settings entries and logout, and closes by showing that a reward query sent after the page is
 * destroyed leaves the old wallet label as it was. Server-side state lives in StubServer.data. The
 * test edits that state between steps, so each edit must come before the request it is meant to
 * change. The settings schema's bridge methods are instantiated and bound to this activity, so
 * their calls act on the live page.
 */
package com.alralin.nounsdk.pages

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.user.UserInfoReporter
import com.alralin.nounsdk.proguard.xbridge.QueryRewardMethod
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XContextProviderFactory
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.dp.DPSdk
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class AuthorPageTest {
    @Test fun userPageShowsWalletLogsInAndRunsSettingsBridges() {
        TestEnv.start()
        // Reporting null user info sets up the logged-out layout checked below, where the ID label
        // reads "ID：0".
        UserInfoReporter.reportUserInfo(null, null)
        val page = Robolectric.buildActivity(NounDramaAuthorActivity::class.java).setup()
        val a = page.get()
        fun tv(id: Int) = a.findViewById<TextView>(id).text.toString()
        val login = a.findViewById<android.view.View>(R.id.noun_btn_wx_login)
        val info = a.findViewById<android.view.View>(R.id.noun_layout_user_info)
        // The label shows the wallet's rmb value in hundredths. Setting rmb to 5 below turns the
        // label into "¥0.05".
        TestEnv.await { tv(R.id.noun_tv_wallet_number) == "¥12.34" }
        assertTrue(login.isShown && !info.isShown)
        assertEquals("ID：0", tv(R.id.noun_tv_user_id))
        StubServer.data.getJSONObject("wallet").put("rmb", 5)
        // Calling the reward query bridge directly refreshes the open page's wallet label. The
        // callback here ignores the result.
        QueryRewardMethod().call(JSONObject(), XBridgeMethod.Callback {})
        TestEnv.await { tv(R.id.noun_tv_wallet_number) == "¥0.05" }

        login.performClick()
        // Confirming the login dialog signs the user in on the server, which later sets
        // user.signed_in to true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestEnv.await { info.isShown }
        assertFalse(login.isShown)
        assertEquals("追剧小能手", tv(R.id.noun_tv_user_name))
        assertEquals("ID：20240601", tv(R.id.noun_tv_user_id))
        assertTrue(StubServer.data.getJSONObject("user").getBoolean("signed_in"))

        a.findViewById<android.view.View>(R.id.noun_btn_wallet).performClick()
        // The wallet button opens a reward schema whose pageType is 15.
        assertEquals(15, RewardSDK.openedSchemas.last().pageType)
        a.findViewById<android.view.View>(R.id.noun_btn_settings).performClick()
        val s = RewardSDK.openedSchemas.last()
        assertTrue(s.url!!.contains("settings"))
        // Each additional method class carried by the settings schema is instantiated and keyed by
        // getName(), so call() can look up a bridge by name.
        val m = s.additionalMethods.map { it.newInstance() as XCoreBridgeMethod }.associateBy { it.getName() }
        fun call(name: String): Map<String, Any?> {
            var r: Map<String, Any?>? = null
            // A bridge needs the activity registered as its Activity holder. call() only works if
            // the callback runs before call returns: otherwise r stays null and r!! throws. It
            // also requires code 1 and returns the data map.
            m.getValue(name).apply { contextProviderFactory = XContextProviderFactory().registerHolder(Activity::class.java, a) }
                .call(JSONObject(), XBridgeMethod.Callback { r = it })
            assertEquals(1, r!!["code"])
            @Suppress("UNCHECKED_CAST") return r!!["data"] as Map<String, Any?>
        }
        assertEquals(true, call("nounIsLogin")["is_login"])
        val p = JSONObject(DPSdk.factory().getApiParams())
        val got = call("nounCommonParams")
        assertTrue(got.isNotEmpty())
        // Every key of the SDK's api params must appear in the common-params bridge result. Extra
        // keys are allowed.
        p.keys().forEach { assertTrue(it, got.containsKey(it)) }
        // Logout changes the local state and the layout at once, but the server's signed_in flag
        // clears only later, hence the await.
        call("nounLogout")
        assertFalse(UserInfoReporter.isLoggedIn())
        assertTrue(login.isShown && !info.isShown)
        TestEnv.await { !StubServer.data.getJSONObject("user").getBoolean("signed_in") }
        call("nounClose")
        assertTrue(a.isFinishing)
        page.destroy()
        StubServer.data.getJSONObject("wallet").put("rmb", 7)
        var queried = false
        // After destroy the query still calls back, yet the wallet label keeps ¥0.05 rather than
        // showing rmb 7.
        QueryRewardMethod().call(JSONObject(), XBridgeMethod.Callback { queried = true })
        TestEnv.await { queried }
        assertEquals("¥0.05", tv(R.id.noun_tv_wallet_number))
    }
}
