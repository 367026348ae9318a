/*
 * Builds JSON payloads for ad lifecycle events and sends them to one of two sinks. Load and show
 * metrics for rewarded, banner, full-screen and express ads go to AppLogger.onAppLogEvent, while
 * request, show and callback traces go to AdRequestTracker.track. Each method creates a fresh
 * JSONObject, fills it from its arguments and reports it in one call, so calls share no state
 * except the cached SDK type string. Boolean flags that are sent appear as 1 or 0. Most AppLogger
 * events also get an ad_sdk_type field, added after the main fields are filled.
 */
package com.alralin.nounsdk.proguard.adreport

import com.alralin.nounsdk.proguard.applog.AppLogger
import com.alralin.nounsdk.proguard.adtrack.AdRequestTracker
import com.bytedance.pangrowth.reward.utils.AdNetworkManager
import com.bytedance.pangrowth.reward.utils.AdNetworkType
import org.json.JSONException
import org.json.JSONObject

/**
 * 广告事件上报器
 * 负责上报广告加载、展示等事件
 */
object AdEventReporter {

    // ===================== 工具方法 =====================

    // adSdkType：按当前广告网络类型懒加载一次并缓存
    private val sdkTypeLazy = lazy {
        // This mapping runs only on the first read of sdkTypeLazy, so later changes to the type
        // reported by AdNetworkManager are not picked up. Any type outside the four listed maps to
        // "unknown". Kotlin's default lazy is synchronized, so threads that race on first use all
        // see the same string.
        when (AdNetworkManager.getAdNetworkType()) {
            AdNetworkType.OHAYOO -> "ohayoo"
            AdNetworkType.MEDIATION -> "mediation"
            AdNetworkType.OPPO -> "oppo"
            AdNetworkType.OPEN -> "open"
            else -> "unknown"
        }
    }

    private fun getAdSdkType(): String = sdkTypeLazy.value

    /**
     * Each caller runs this after its try block, so the put is not covered by those catch clauses.
     * It also replaces any ad_sdk_type key already in the payload, including one copied in from
     * extra.
     */
    private fun addSdkType(json: JSONObject) {
        json.put("ad_sdk_type", getAdSdkType())
    }

    // ===================== 激励广告事件 =====================

    /**
     * 激励广告加载事件上报
     */
    fun logInspireAdLoad(rit: String, isFirst: Boolean) {
        val json = JSONObject()
        // If a put here throws JSONException, the keys added before it stay in the payload. The
        // stack trace is printed and the partly filled event is still reported.
        try {
            json.put("rit", rit)
            json.put("is_first", if (isFirst) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        addSdkType(json)
        AppLogger.onAppLogEvent("inspire_ad_load", json)
    }

    /**
     * 激励视频加载完成事件上报
     */
    fun logExcitingAdLoad(
        code: Int, rit: String, duration: Long,
        hitCache: Boolean, isPreload: Boolean, isFirst: Boolean, hasVideo: Boolean
    ) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("duration", duration)
            json.put("code", code)
            json.put("hit_cache", if (hitCache) 1 else 0)
            json.put("is_preload", if (isPreload) 1 else 0)
            json.put("is_first", if (isFirst) 1 else 0)
            // A hit with a video gives "hit_video", and a hit alone gives "hit_obj". When hitCache
            // is false, hasVideo is ignored, so hitCache=false with hasVideo=true gives "no_hit".
            if (hitCache && hasVideo) {
                json.put("cache_status", "hit_video")
            } else if (hitCache) {
                json.put("cache_status", "hit_obj")
            } else {
                json.put("cache_status", "no_hit")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        addSdkType(json)
        AppLogger.onAppLogEvent("alralin_luckycat_exciting_ad_load", json)
    }

    /**
     * 激励视频展示事件上报
     */
    fun logExcitingAdShow(
        code: Int, rit: String, duration: Long, isAgain: Boolean,
        hitCache: Boolean, isFirst: Boolean, adType: String, adn: String,
        hasVideo: Boolean, extra: JSONObject?
    ) {
        val eventParams = JSONObject()
        try {
            eventParams.put("code", code)
            eventParams.put("rit", rit)
            eventParams.put("duration", duration)
            eventParams.put("is_again", if (isAgain) 1 else 0)
            eventParams.put("hit_cache", if (hitCache) 1 else 0)
            eventParams.put("is_first", if (isFirst) 1 else 0)
            eventParams.put("ad_type", adType)
            eventParams.put("adn", adn)

            if (hitCache && hasVideo) {
                eventParams.put("cache_status", "hit_video")
            } else if (hitCache) {
                eventParams.put("cache_status", "hit_obj")
            } else {
                eventParams.put("cache_status", "no_hit")
            }

            // Every key of extra is copied onto the payload after the fixed fields. A duplicate
            // key such as "rit" or "cache_status" in extra therefore replaces the value set above.
            if (extra != null) {
                val keys = extra.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    eventParams.put(key, extra.opt(key))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        addSdkType(eventParams)
        AppLogger.onAppLogEvent("alralin_luckycat_exciting_ad_show", eventParams)
    }

    /**
     * 激励广告验证成功事件上报
     */
    fun logInspireVerifySuccess(
        rit: String, isAgain: Boolean, isFirst: Boolean,
        adType: String, adn: String, hitCache: Boolean, hasVideo: Boolean,
        extra: JSONObject?
    ) {
        val eventParams = JSONObject()
        try {
            eventParams.put("rit", rit)
            eventParams.put("is_again", if (isAgain) 1 else 0)
            eventParams.put("is_first", if (isFirst) 1 else 0)
            eventParams.put("ad_type", adType)
            eventParams.put("adn", adn)

            // This uses the same cache_status rule as the load and show events. The extra merge
            // below runs afterwards and can overwrite the result.
            if (hitCache && hasVideo) {
                eventParams.put("cache_status", "hit_video")
            } else if (hitCache) {
                eventParams.put("cache_status", "hit_obj")
            } else {
                eventParams.put("cache_status", "no_hit")
            }

            // Keys from extra override the fixed fields here too. Unlike the show event, no
            // ad_sdk_type is added afterwards, so an ad_sdk_type key in extra passes through
            // unchanged.
            if (extra != null) {
                val keys = extra.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    eventParams.put(key, extra.opt(key))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppLogger.onAppLogEvent("inspire_ad_verify_success", eventParams)
    }

    // ===================== banner / screen / express 广告事件 =====================

    fun logBannerLoadStart(rit: String) {
        val json = JSONObject()
        try { json.put("rit", rit) } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("banner_ad_load_start", json)
    }

    /**
     * Banner, screen and express load-finish events share this shape of rit, code and duration.
     * Only the express variant adds hit_cache.
     */
    fun logBannerLoadFinish(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("banner_ad_load_finish", json)
    }

    fun logBannerShow(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) { e.printStackTrace() }
        AppLogger.onAppLogEvent("banner_ad_show", json) // show 事件不带 ad_sdk_type
    }

    fun logScreenLoadStart(rit: String) {
        val json = JSONObject()
        try { json.put("rit", rit) } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("screen_ad_load_start", json)
    }

    fun logScreenLoadFinish(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("screen_ad_load_finish", json)
    }

    fun logScreenShow(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("screen_ad_show", json)
    }

    fun logExpressLoadStart(rit: String) {
        val json = JSONObject()
        try { json.put("rit", rit) } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("express_ad_load_start", json)
    }

    fun logExpressLoadFinish(rit: String, code: Int, duration: Long, hitCache: Boolean) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
            json.put("hit_cache", if (hitCache) 1 else 0)
        } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("express_ad_load_finish", json)
    }

    /**
     * In this signature, hitCache comes before duration, unlike logExpressLoadFinish. Callers
     * passing positional arguments must follow this order, although key order in the payload has
     * no effect.
     */
    fun logExpressShow(rit: String, code: Int, hitCache: Boolean, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("hit_cache", if (hitCache) 1 else 0)
            json.put("duration", duration)
        } catch (e: JSONException) { e.printStackTrace() }
        addSdkType(json)
        AppLogger.onAppLogEvent("express_ad_show", json)
    }

    // ===================== 广告请求追踪事件 =====================

    fun logAdRequest(rit: String) {
        // Tracker events carry their parameters as a serialized string under "params", not as a
        // nested object, next to a wall-clock local_time_ms. None of these puts is wrapped in a
        // try block, so a JSONException would reach the caller.
        val eventJson = JSONObject()
        val paramsJson = JSONObject()
        paramsJson.put("rit", rit)
        eventJson.put("params", paramsJson.toString())
        eventJson.put("local_time_ms", System.currentTimeMillis())
        AdRequestTracker.track("ad_request", eventJson)
    }

    fun logAdShow(rit: String, adType: String) {
        val eventJson = JSONObject()
        eventJson.put("local_time_ms", System.currentTimeMillis())

        val paramsJson = JSONObject()
        paramsJson.put("rit", rit)
        // An empty show_result marks a plain show. logAdShowError reports under the same "ad_show"
        // name but puts a JSON string in this field, which is what tells the two apart.
        paramsJson.put("show_result", "")
        paramsJson.put("ad_type", adType)

        eventJson.put("params", paramsJson.toString())
        AdRequestTracker.track("ad_show", eventJson)
    }

    fun logAdShowError(code: Int, sdkErrorCode: Int, msg: String, rit: String) {
        val eventJson = JSONObject()
        eventJson.put("local_time_ms", System.currentTimeMillis())

        val paramsJson = JSONObject()
        paramsJson.put("rit", rit)

        // For logAdShowError(3, 40001, "timeout", "r1"), show_result becomes the text
        // {"code":0,"data":{"sdk_error_code":40001,"error_code":3,"error_msg":"timeout"}}. That
        // text is then embedded again inside the params string, so readers must parse it twice.
        // The outer code is always 0, and the caller's code appears only as error_code.
        val resultJson = JSONObject()
        resultJson.put("code", 0)

        val dataJson = JSONObject()
        dataJson.put("sdk_error_code", sdkErrorCode)
        dataJson.put("error_code", code)
        dataJson.put("error_msg", msg)
        resultJson.put("data", dataJson)

        paramsJson.put("show_result", resultJson.toString())
        eventJson.put("params", paramsJson.toString())
        AdRequestTracker.track("ad_show", eventJson)
    }

    /**
     * This follows logAdShow but has no show_result field, and it is tracked under the separate
     * "ad_callback" name.
     */
    fun logAdCallback(rit: String, adType: String) {
        val eventJson = JSONObject()
        eventJson.put("local_time_ms", System.currentTimeMillis())

        val paramsJson = JSONObject()
        paramsJson.put("rit", rit)
        paramsJson.put("ad_type", adType)

        eventJson.put("params", paramsJson.toString())
        AdRequestTracker.track("ad_callback", eventJson)
    }
}
