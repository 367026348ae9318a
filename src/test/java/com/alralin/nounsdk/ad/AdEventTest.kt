/*
 * Checks that AdEventReporter turns each of its log calls into exactly one AppLog event with the
 * expected name and parameters. The private flat helper renders an event's params as one canonical
 * string: keys sorted, local_time_ms dropped, and any string value starting with { parsed and
 * flattened recursively, so nested JSON text compares like an object. All events are compared as
 * one ordered list, so an extra, missing or reordered event fails the test.
 */
package com.alralin.nounsdk.ad

import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.proguard.adreport.AdEventReporter
import com.bytedance.applog.AppLog
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdEventTest {
    // params by key; JSON text read as objects
    private fun flat(o: JSONObject): String = o.keys().asSequence().filter { it != "local_time_ms" }.sorted()
        .joinToString(",", "{", "}") { k ->
            val v = o[k].let { if (it is String && it.startsWith("{")) JSONObject(it) else it }
            "$k=" + if (v is JSONObject) flat(v) else "$v"
        }

    @Test fun everyAdEventWithFieldsAndSdkType() {
        TestEnv.start()
        AdEventReporter.run {
            logInspireAdLoad("r1", true)
            logExcitingAdLoad(0, "r1", 120, true, false, true, true)
            // The extra JSON's rit x replaces the r1 argument and its scene is merged in, as the
            // expected show event carries rit=x and scene=s.
            logExcitingAdShow(1, "r1", 80, true, true, false, "rv", "p", false, JSONObject().put("rit", "x").put("scene", "s"))
            logInspireVerifySuccess("r1", false, true, "rv", "g", false, true, null)
            logBannerLoadStart("b"); logBannerLoadFinish("b", 2, 5); logBannerShow("b", 0, 6)
            logScreenLoadStart("s"); logScreenLoadFinish("s", 0, 7); logScreenShow("s", 0, 8)
            logExpressLoadStart("e"); logExpressLoadFinish("e", 0, 9, true); logExpressShow("e", 3, false, 10)
            // logAdShow gives an empty show_result, while logAdShowError nests code 0 and both
            // error codes with the message under show_result.data.
            logAdRequest("q"); logAdShow("q", "rv"); logAdShowError(1, 2, "m", "q"); logAdCallback("q", "rv")
        }
        // Every event carries this pair except inspire_ad_verify_success, banner_ad_show and the
        // four generic ad_* events, whose fields nest under params.
        val t = "ad_sdk_type=mediation"
        val x = "alralin_luckycat_exciting_ad_"
        assertEquals(listOf(
            "inspire_ad_load{$t,is_first=1,rit=r1}",
            "${x}load{$t,cache_status=hit_video,code=0,duration=120,hit_cache=1,is_first=1,is_preload=0,rit=r1}",
            "${x}show{$t,ad_type=rv,adn=p,cache_status=hit_obj,code=1,duration=80,hit_cache=1,is_again=1,is_first=0,rit=x,scene=s}",
            "inspire_ad_verify_success{ad_type=rv,adn=g,cache_status=no_hit,is_again=0,is_first=1,rit=r1}",
            "banner_ad_load_start{$t,rit=b}", "banner_ad_load_finish{$t,code=2,duration=5,rit=b}", "banner_ad_show{code=0,duration=6,rit=b}",
            "screen_ad_load_start{$t,rit=s}", "screen_ad_load_finish{$t,code=0,duration=7,rit=s}", "screen_ad_show{$t,code=0,duration=8,rit=s}",
            "express_ad_load_start{$t,rit=e}", "express_ad_load_finish{$t,code=0,duration=9,hit_cache=1,rit=e}",
            "express_ad_show{$t,code=3,duration=10,hit_cache=0,rit=e}",
            "ad_request{params={rit=q}}", "ad_show{params={ad_type=rv,rit=q,show_result=}}",
            "ad_show{params={rit=q,show_result={code=0,data={error_code=1,error_msg=m,sdk_error_code=2}}}}",
            "ad_callback{params={ad_type=rv,rit=q}}"), AppLog.getEvents().map { it.name + flat(it.params) })
        // flat leaves out local_time_ms because it changes from run to run, so it is checked here
        // on its own: the last four events, the generic ad_* ones, must carry a positive value.
        assertTrue(AppLog.getEvents().takeLast(4).all { it.params.getLong("local_time_ms") > 0 })
    }
}
