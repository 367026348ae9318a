/*
 * Drives RewardAdLoader and MediationAdLoader against the stub server and records every callback
 * as a short string in one shared log, so each test asserts the exact order of callbacks. The
 * loaders' packages are instrumented, so idle(ms) ages cached ads as it advances the looper clock.
 * setUp gives each test a fresh Activity. The stub ad's view carries a tagged button, and tap
 * drives the skip, click and close paths through it.
 */
package com.alralin.nounsdk.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.TestEnv.idle
import com.alralin.nounsdk.proguard.loader.*
import com.bytedance.alralin.ad.*
import com.bytedance.pangrowth.ad.RewardAdLoader
import com.bytedance.pangrowth.reward.api.EcpmInfo
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.ug.sdk.luckycat.api.callback.*
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config

// instrumented: the loaders' wall clock follows the looper clock
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.bytedance.pangrowth.ad", "com.bytedance.alralin.ad"])
class AdLoaderTest {
    /**
     * Written by every callback object below and drained by take, so each assertion sees only what
     * happened since the previous take.
     */
    private val log = mutableListOf<String>()
    private lateinit var act: Activity
    private val load = object : RewardLoadCallback {
        override fun onLoaded(isAutoCached: Boolean, isVideoCached: Boolean) { log += "load $isAutoCached $isVideoCached" }
        override fun onLoadFailed(code: Int, msg: String) { log += "fail $code" }
    }
    private val show = object : RewardShowCallback {
        // The expected "120.5 test" is the gm_ecpm from the show data and the adn name reported
        // for the stub ad.
        override fun onShow(data: JSONObject, isAgain: Boolean, ecpmInfo: EcpmInfo?) { log += "show ${data["gm_ecpm"]} ${ecpmInfo?.adnName}" }
        override fun onClick(isAgain: Boolean) { log += "click" }
        override fun onVideoComplete(isAgain: Boolean) { log += "complete" }
        override fun onVerify(isAgain: Boolean) { log += "verify" }
        override fun onSkip(isAgain: Boolean) { log += "skip" }
        override fun onClose(isAgain: Boolean) { log += "close" }
        override fun onError(code: Int, msg: String, isAgain: Boolean) { log += "error $code" }
    }
    /**
     * Its entries start with *, so in the shared log the loader's event callback can be told apart
     * from the RewardShowCallback it follows.
     */
    private val ev = object : AbsExcitingAdEventCallback() {
        override fun onAdShow(rit: String) { log += "*show $rit" }
        override fun onAdVideoBarClick(rit: String) { log += "*click" }
        override fun onVideoComplete(rit: String) { log += "*complete" }
        override fun onVideoError(rit: String) {}
        override fun onRewardVerify(verify: Boolean, amount: Int, name: String?, rit: String) { log += "*verify $verify $amount" }
        override fun onSkippedVideo(rit: String) { log += "*skip" }
        override fun onAdClose(rit: String) { log += "*close" }
    }
    private val native = object : NativeAdLoadCallback {
        override fun onLoaded(hitCache: Boolean) { log += "n $hitCache" }
        override fun onFail(code: Int, msg: String) { log += "n fail $code" }
    }
    private val render = object : NativeAdRenderCallback {
        // The rendered view is put into the activity so that tap can find the ad's tagged button.
        override fun onRenderSuccess(view: View, width: Float, height: Float) { log += "render $width $height"; act.setContentView(view) }
        override fun onRenderFail(code: Int, msg: String) {}
        override fun onShow() { log += "n show" }
        override fun onClick() { log += "n click" }
        override fun onClose() { log += "n close" }
    }

    @Before fun setUp() {
        TestEnv.start()
        act = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * tap(true) clicks the button itself, which yields skip then close for reward ads, close for
     * native ads and SKIP for splash. tap(false) clicks its parent's first child, which yields
     * click, JUMP for splash.
     */
    private fun tap(button: Boolean) {
        val b = act.window.decorView.findViewWithTag<View>("lg_test_ad_button")
        (if (button) b else (b.parent as ViewGroup).getChildAt(0)).performClick()
    }

    private fun take() = log.toList().also { log.clear() }
    private fun RewardAdLoader.loadInto() = loadAd(rit, act, null, load)
    private fun MediationAdLoader.preload(rit: String) = preLoadNativeAd(rit, 320, 0, emptyMap(), true, native, act)

    /**
     * Loading twice shows the cache: the first load reports nothing cached, and after idle the
     * second reports true true. Each show callback is followed by its * event counterpart, and
     * idle(15000) lets the ad play through to verify and close.
     */
    @Test fun rewardAndNativeAdsLoadedCachedShown() {
        val r = RewardAdLoader("r1", ev)
        r.loadInto()
        idle()
        r.loadInto()
        r.showAd("r1", act, show)
        tap(false)
        idle(15000)
        assertEquals(listOf("load false false", "load true true", "show 120.5 test", "*show r1", "click", "*click",
            "complete", "*complete", "verify", "*verify true 1", "close", "*close"), take())
        val m = MediationAdLoader(act)
        m.preload("n1")
        idle()
        m.preload("n1")
        // First pass: show the cached ad, preload again (false, since showing emptied the cache),
        // then click and close it. Second pass: show the ad that preload just cached.
        repeat(2) { m.showCachedNativeAd(act, render); idle(); if (it == 0) { m.preload("n1"); idle(); tap(false); tap(true) } }
        assertEquals(listOf("n false", "n true", "n show", "render 320.0 180.0", "n false", "n click", "n close", "n show", "render 320.0 180.0"), take())
    }

    @Test fun loaderRulesAndErrorPaths() {
        // With a null event callback no * lines appear, so the log holds only load and show
        // callbacks.
        val r = RewardAdLoader("r2", null)
        repeat(2) { r.loadInto() }
        idle()
        // 3,599,000 ms is just under an hour, so the next load still finds the cached ad (true
        // true). One more second ages it past the hour, and the show calls then fail with 90042.
        idle(3_599_000)
        r.loadInto()
        idle(1000)
        r.showAd("r2", act, show)
        r.showAd("r2", act.applicationContext, show)
        r.loadInto()
        idle()
        r.showAd("r2", act, show)
        tap(true)
        r.showAd("r2", act, show)
        // The empty-rit reward load reports fail 40006 only after the banner's 90045, so it
        // arrives later than the synchronous banner refusal.
        RewardAdLoader("", null).loadInto()
        val m = MediationAdLoader(act)
        m.loadScreenAd(act, "", emptyMap(), object : IScreenAdCallback { override fun onFail(c: Int, s: String) { log += "screen $c" } })
        m.loadBannerAd(act, "b", emptyMap(), object : IBannerAdCallback { override fun onLoadFail(c: Int, s: String) { log += "banner $c $s" } })
        repeat(2) { m.preload("") }
        idle()
        m.preload("n2")
        // A native ad cached for a full hour is not reused: the preload after it reports false
        // again.
        idle(3_600_000)
        m.preload("n2")
        idle()
        assertEquals(listOf("load false false", "load false false", "load true true", "error 90042", "error 90042", "load false false",
            "show 120.5 test", "skip", "close", "error 90042", "banner 90045 not support", "fail 40006", "screen 40006",
            "n fail 40006", "n fail 40006", "n false", "n false"), take())
        val splash = object : ISplashAdLoadCallback {
            override fun onLoadSuccess(ad: ISplashAd) {
                ad.setListener(object : ISplashAdShowCallback {
                    override fun onShow() { log += "show" }
                    override fun onClick() { log += "click" }
                    override fun onClose(t: ISplashAdShowCallback.CloseType) { log += "$t" }
                })
                ad.show(act)
            }
            override fun onLoadFail(c: Int) { log += "fail $c" }
        }
        listOf("sp", "sp", "sp", "").forEachIndexed { i, rit ->
            m.loadSplashAd2(act, rit, emptyMap(), 3000, 1080, 1920, splash)
            idle()
            // Splash outcomes in turn: the button skips (SKIP), the other child clicks (JUMP),
            // waiting 5000 ms lets it end by itself (OVER), and an empty rit fails with 40006. No
            // take ran since the last assertion, so log holds only these.
            if (i < 2) tap(i == 0) else idle(5000)
        }
        assertEquals(listOf("show", "SKIP", "show", "click", "JUMP", "show", "OVER", "fail 40006"), log)
    }
}
