/*
 * Embeds a drama draw widget from the DP SDK and shows pendant views from the presenter above it.
 * The widget is built in initData and put into its container in setUpViews. Visibility, hidden
 * state, resume and pause are passed on to the widget's fragment; the isInitialized checks cover
 * calls that come before initData. DrawListener's playback callbacks keep `playing` current and
 * drive the timer pendant. It is started on the first play or continue, resumed on later ones, and
 * paused on pause, completion or over. Buffer updates post an AdPreloadEvent saying whether ad
 * preloading may go ahead.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.utils.DisplayUtils
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.preload.AdPreloadEvent

internal class DramaFeedFragment : com.bytedance.sdk.dp.core.business.base.BaseMvpFragment(), PushContract.View2 {
    /**
     * Holds the single listener passed to the draw params, so playback callbacks reach this
     * fragment's shared state.
     */
    private val drawListener = DrawListener()
    /**
     * Collects refreshable pendants across calls to showPendants; each call appends and nothing
     * here removes them.
     */
    private val refreshables: ArrayList<IRefreshable> = ArrayList()
    private lateinit var dpWidget: IDPWidget
    private val feedTag = "drama_feed"
    /**
     * Set true by play and continue, false by pause, completion and over; showPendants reads it to
     * decide whether a new timer pendant starts at once.
     */
    private var playing = false
    private var timerPendant: ITimerPendantView? = null
    /**
     * Separates the first start of the timer pendant from later resumes, so start() runs at most
     * once per pendant that gets started.
     */
    private var timerStarted = false
    /**
     * Remembers the latest visibility hint, which may arrive before initData creates the widget.
     */
    private var userVisible = false

    override fun getHostActivity(): Activity = activity

    override fun createPresenter() = PushPresenter()

    override fun getLayoutId(): Int = R.layout.noun_frag_drama_feed

    override fun initData(bundle: Bundle?) {
        val config = DPDramaDetailConfig.obtain("specific")
            .freeSet(-1)
            .lockSet(-1)
            .setEnterDelegate { _, drama, _ ->
                DramaReporter.report(drama, "feed")
            }
        val drawParams = DPWidgetDrawParams.obtain()
            .adOffset(0)
            .drawContentType(4)
            .drawChannelType(1)
            .hideChannelName(true)
            .hideDramaInfo(false)
            .hideDramaEnter(false)
            .dramaFree(1)
            .topDramaId(-1)
            .dramaDetailConfig(config)
            .hideClose(true, null)
            .listener(drawListener)
        dpWidget = DPSdk.factory().createDraw(drawParams)
        if (::dpWidget.isInitialized) {
            // Passes on any visibility hint received before the widget existed, so it does not
            // wait for the next change.
            dpWidget.fragment.setUserVisibleHint(userVisible)
        }
    }

    override fun setUpViews(view: View?) {
        if (::dpWidget.isInitialized) {
            // Puts the widget's own fragment into the layout container through the child fragment
            // manager; nothing is added if initData did not create the widget.
            supportFragment.childFragmentManager.beginTransaction().replace(R.id.noun_drama_feed_container, dpWidget.fragment).commit()
        }
    }

    override fun loadData() {
        super.loadData()
        (presenter as PushPresenter).loadPushPendants()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Stored before anything else so a widget created later in initData starts with the
        // current value.
        userVisible = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.setUserVisibleHint(isVisibleToUser)
        }
        // Keep the screen on while the feed is visible
        try {
            if (isVisibleToUser) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (e: Throwable) {
        }
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.onHiddenChanged(isHidden)
        }
    }

    override fun onResume() {
        super.onResume()
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.onPause()
        }
    }

    override fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
        refreshables.addAll(refreshablePendants)
        for (pendantView in pendantList) {
            when (pendantView) {
                is IWalletPendantView -> {
                    // The wallet and level containers hold one pendant each. Clearing first makes
                    // a repeated call replace the pendant instead of stacking a second copy.
                    val walletContainer = findViewById(R.id.fl_reward_pendant_wallet_container) as FrameLayout?
                    walletContainer?.let {
                        it.removeAllViews()
                        it.addView(pendantView.view)
                    }
                }
                is ILevelPendantView -> {
                    val levelContainer = findViewById(R.id.fl_reward_pendant_level_container) as FrameLayout?
                    levelContainer?.let {
                        it.removeAllViews()
                        it.addView(pendantView.view)
                    }
                }
                else -> {
                    // All other pendants stack in the reward container, each with a 15 dp top
                    // margin, and the container is made visible once one is added.
                    val rewardContainer = findViewById(R.id.noun_reward_pendant_container) as LinearLayout?
                    if (rewardContainer != null) {
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.setMargins(0, DisplayUtils.dpToPx(15.0f), 0, 0)
                        rewardContainer.addView(pendantView.view, layoutParams)
                        if (pendantView is ITimerPendantView) {
                            // If several timer pendants arrive, the last one is the one the
                            // playback callbacks control.
                            timerPendant = pendantView
                        }
                        rewardContainer.visibility = View.VISIBLE
                        // Starts a timer pendant only if a video is already playing. Otherwise the
                        // first play or continue callback starts it.
                        val timerPendant = if (playing && pendantView is ITimerPendantView) timerPendant else null
                        timerPendant?.let {
                            it.start()
                            // Marks the timer as started so the next play or continue callback
                            // resumes it instead of starting it again.
                            timerStarted = true
                        }
                    }
                }
            }
        }
    }

    companion object

    /**
     * Inner class so its callbacks can change the fragment's playing, timerPendant and
     * timerStarted fields.
     */
    private inner class DrawListener : IDPDrawListener() {

        override fun onDPVideoCompletion(map: Map<String, Any>?) {
            super.onDPVideoCompletion(map)
            playing = false
            timerPendant?.pause()
        }

        override fun onDPVideoContinue(map: Map<String, Any>?) {
            super.onDPVideoContinue(map)
            playing = true
            // If no timer pendant exists yet, timerStarted stays false, so a pendant that arrives
            // later is still started on a later play.
            if (!timerStarted) {
                timerPendant?.let {
                    it.start()
                    timerStarted = true
                }
                return
            }
            timerPendant?.resume()
        }

        override fun onDPVideoPause(map: Map<String, Any>?) {
            super.onDPVideoPause(map)
            playing = false
            timerPendant?.pause()
        }

        override fun onDPVideoPlay(map: Map<String, Any>?) {
            super.onDPVideoPlay(map)
            playing = true
            if (!timerStarted) {
                timerPendant?.let {
                    it.start()
                    timerStarted = true
                }
                return
            }
            timerPendant?.resume()
        }

        override fun onDPVideoOver(map: Map<String, Any>?) {
            super.onDPVideoOver(map)
            playing = false
            timerPendant?.pause()
        }

        override fun onDPVideoBufferChange(
            bufferedPercent: Int,
            currentDuration: Long,
            totalDuration: Long,
            map: Map<String, Any>?
        ) {
            super.onDPVideoBufferChange(bufferedPercent, currentDuration, totalDuration, map)
            // Allow ad preloading once at least 10 s ahead is buffered or the video is fully buffered
            if (totalDuration * (bufferedPercent / 100.0f) - currentDuration >= 10000.0f || bufferedPercent >= 100) {
                AdPreloadEvent(true).post()
                NounLogger.d("NounDramaFeedFragment", "AdPreloadConditionEvent true")
                return
            }
            // Posted on every buffer update that fails the check, so a true result can be followed
            // by a false one.
            AdPreloadEvent(false).post()
            NounLogger.d("NounDramaFeedFragment", "AdPreloadConditionEvent false")
        }
    }
}
