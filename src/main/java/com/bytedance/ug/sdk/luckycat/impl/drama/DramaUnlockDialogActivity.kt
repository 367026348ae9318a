/*
 * Shows a full-screen dialog that asks the user to watch a rewarded video to unlock drama
 * episodes, using one of two layouts chosen by the model's useV2Style. launch keeps a weak
 * reference to the calling activity and starts this activity with the model and reward options as
 * extras. onCreate builds the chosen layout, starts an optional countdown that triggers the ad by
 * itself, loads an express ad and preloads the reward video. A tap or the end of the countdown
 * calls startRewardAd, whose RewardRequestListener gathers rewards when the reward is verified;
 * when the ad completes it shows a RewardDialog on the launching activity, reports success through
 * RewardHolder's callback and closes this screen. The clicked flag is shared by all these paths so
 * that only one ad request runs at a time.
 */
package com.bytedance.ug.sdk.luckycat.impl.drama

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.detect.ui.widget.ScreenUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListViewV2
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogEventReporter
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CountdownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerListener
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.ExpressAdListener
import com.alralin.nounsdk.proguard.ad.RewardCallback
import com.alralin.nounsdk.proguard.manager.DramaTabFragmentConfig
import com.alralin.nounsdk.proguard.reward.RewardDataParser
import org.json.JSONObject
import java.lang.ref.WeakReference

class DramaUnlockDialogActivity : BaseActivity() {

    lateinit var model: DramaUnlockModel
    lateinit var contentView: CommonDialogView
    /**
     * Episode count that RewardRequestListener puts first in the reward list it builds; read from
     * the intent extra, defaulting to 0.
     */
    var dramaCount = 0
    /**
     * When true, extra rewards from the verification response are dropped, so only the drama
     * reward is kept.
     */
    var disableReward = false
    private var countDownTimer: CountdownTimer? = null

    /**
     * Set when an ad request starts and cleared in onAdComplete; while set, further button taps,
     * the countdown's finish and the close button do nothing.
     */
    private var clicked = false

    /**
     * Scene tag passed to the express ad request in the V2 layout.
     */
    private var scene = "DramaUnlockDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The model extra is required; a launch without it throws here through the non-null
        // assertion.
        model = intent.getParcelableExtra("model")!!
        dramaCount = intent.getIntExtra("dramaCount", 0)
        disableReward = intent.getBooleanExtra("disableReward", false)

        if (!model.useV2Style) {
            contentView = CommonDialogView(this, "DramaUnlockDialog", model.expressAdId)
            contentView.setTopTitle("看广告解锁短剧")
            // The larger title is used when the model carries more than the unlock reward, for
            // example two or more entries.
            if (model.rewards.size > 1){
                contentView.setTitle("解锁短剧+额外惊喜奖励")
            }else{
                contentView.setTitle("解锁短剧")
            }
            contentView.setBtnText("解锁短剧")
            contentView.setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon)
            contentView.setTopDrawable(R.drawable.luckycat_dialog_top_bg_video)
            contentView.setHint("仅支持按观看顺序解锁")
            contentView.setBtnOnClickListener {
                if (!clicked) {
                    clicked = true
                    startRewardAd()
                    DialogEventReporter.reportClick("drama_unlock_popup", "main_btn")
                }
            }
            // Closing reports the failure code 73003 to the waiting callback, but only while no ad
            // request is running.
            contentView.setCloseClickListener {
                if (!clicked) {
                    finish()
                    RewardHolder.get()?.goRewardCallback?.onFail(73003, "user cancel")
                    DialogEventReporter.reportClick("drama_unlock_popup", "close")
                }
            }
            val commonRewardListView = CommonRewardListView(this)
            commonRewardListView.setupItems(model.rewards)
            contentView.setContent(commonRewardListView)

            val countdown = model.countdownSeconds

            // A null or zero countdown means no timer and no automatic ad; for example, 5 gives a
            // 5000 ms timer that ticks every 1000 ms.
            if (countdown != null && countdown != 0) {
                countDownTimer = CountdownTimer(countdown * 1000L, 1000L,
                    object : TimerListener {
                        override fun onTick(millisLeft: Long) {
                            contentView.setCountDown(millisLeft)
                        }

                        // When time runs out with no tap, the ad starts as if the button were
                        // pressed; a separate click label tells the two cases apart.
                        override fun onFinish() {
                            if (!clicked) {
                                clicked = true
                                startRewardAd()
                                DialogEventReporter.reportClick("drama_unlock_popup", "main_btn_autoad")
                            }
                        }
                    })
                countDownTimer?.start()
            }
            contentView.showExpressAd()
            setContentView(contentView)
        } else {
            setContentView(R.layout.alralin_luckycat_unlock_dialog_v2_layout)
            // Stays 2 unless a reward of type drama is present. For example, rewards [drama 3,
            // coin 100] give the title 3 episodes and a list holding only the coin entry.
            var dramaAmount = 2
            val otherRewards = mutableListOf<Reward>()
            model.rewards.forEach {
                if (it.rewardType == "drama") {
                    dramaAmount = it.rewardAmount
                } else {
                    otherRewards.add(it)
                }
            }
            val rewardListView = CommonRewardListViewV2(this)
            rewardListView.setupItems(otherRewards)
            findViewById<FrameLayout>(R.id.fl_container_v2)
                .addView(
                    rewardListView,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                )
            findViewById<TextView>(R.id.textview_top_title).text =
                ("看广告即可解锁${dramaAmount}集")

            // 按钮点击事件处理
            findViewById<LinearLayout>(R.id.btn_container).setOnClickListener {
                if (!clicked) {
                    clicked = true
                    startRewardAd()
                    DialogEventReporter.reportClick("drama_unlock_popup", "main_btn")
                }
            }

            findViewById<ImageView>(R.id.image_view_close).setOnClickListener {
                if (!clicked) {
                    finish()
                    RewardHolder.get()?.goRewardCallback?.onFail(73003, "user cancel")
                    DialogEventReporter.reportClick("drama_unlock_popup", "close")
                }
            }

            val countdown = model.countdownSeconds
            // Same countdown rule as the first layout; here the label only becomes visible at the
            // first tick.
            if (countdown != null && countdown != 0) {
                countDownTimer = CountdownTimer((countdown * 1000L), 1000L,
                    object : TimerListener {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_countdown_v2).visibility = View.VISIBLE
                            // Whole seconds are found by integer division, so a tick with 4999 ms
                            // left shows 4.
                            findViewById<TextView>(R.id.tv_countdown_v2).text =
                                "${millisUntilFinished / 1000}秒后自动领取"
                        }

                        override fun onFinish() {
                            if (!clicked) {
                                clicked = true
                                startRewardAd()
                                DialogEventReporter.reportClick("drama_unlock_popup", "main_btn_autoad")
                            }
                        }
                    })
                countDownTimer?.start()
            }
            // The express ad is requested only when an id is set; the rendered view goes into
            // fl_express_ad and is removed again when the ad is dismissed.
            if (!model.expressAdId.isNullOrEmpty()) {
                AdLoader.loadExpressAd(
                    this,
                    AdLoader.AdRequestConfig(model.expressAdId, ScreenUtils.getScreenWidth(this), 0, scene),
                    object : ExpressAdListener {
                        override fun onAdDismissed() {
                            findViewById<FrameLayout>(R.id.fl_express_ad).removeAllViews()
                        }

                        override fun onAdRendered(adView: View, width: Float, height: Float) {
                            findViewById<FrameLayout>(R.id.fl_express_ad).addView(adView)
                        }

                    })
            }
        }
        DialogEventReporter.reportShow("drama_unlock_popup")
        // Preloads the reward video when the dialog shows, whichever layout is used, so that
        // startRewardAd can show it sooner.
        DramaTabFragmentConfig.getInstance().preloadRewardVideoAd(this, model.rewardAdId, JSONObject(), RewardVideoCallback())
    }

    override fun onResume() {
        super.onResume()
        // Pausing and resuming keeps the countdown from running out while the dialog is not in the
        // foreground.
        countDownTimer?.resume()
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.pause()
    }

    /**
     * The timer is cancelled on every close, including after a successful reward, so its onFinish
     * cannot start another ad later.
     */
    override fun finish() {
        super.finish()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onBackPressed() {
        // Back press is ignored; the dialog closes only through its own buttons.
    }

    private fun startRewardAd() {
        // The countdown is dropped first so that its onFinish cannot fire while the ad is loading.
        countDownTimer?.cancel()
        countDownTimer = null
        DramaTabFragmentConfig.getInstance().showLoading(this, "广告加载中...")

        // The ad is loaded against the launching activity, or against this one once that activity
        // has been collected.
        (activityRef?.get() ?: this).let {
            val reqParam = AdLoader.AdRequestParams(model.rewardAdId, model.adScene)
            AdLoader.loadRewardAd(
                it, reqParam, model.adScene, null, true,
                RewardRequestListener(
                    this
                ), false
            )
        }
    }

    /**
     * Receives the reward ad's callbacks for one request; result is filled at verification and
     * read at completion.
     */
    class RewardRequestListener(private val activity: DramaUnlockDialogActivity) :
        RewardCallback() {

        var result: UnlockResult? = null

        /**
         * Builds the reward list with the drama entry first. For example, with dramaCount 2 and
         * reward_list [{type coin, amount 50}], it gives [drama 2, coin 50], or only [drama 2]
         * when disableReward is set.
         */
        override fun onRewardVerify(isServiceError: Boolean, jsonObject: JSONObject?) {
            super.onRewardVerify(isServiceError, jsonObject)
            val rewards = mutableListOf<Reward>().also {
                it.add(Reward("drama", activity.dramaCount))
            }
            if (!activity.disableReward) {
                jsonObject?.optJSONArray("reward_list")?.let {
                    for (i in 0 until it.length()) {
                        val item = it[i] as JSONObject
                        rewards.add(
                            Reward(
                                item.optString("type"), item.optInt("amount")
                            )
                        )
                    }
                }
            }

            val rewardData = RewardDataParser.parse(jsonObject)
            result = UnlockResult(rewards, rewardData)
            // When the response holds no parsable reward data, the wallet is queried instead; its
            // answer replaces rewardData only if it arrives while result is set.
            if (rewardData == null) {
                val walletService =
                    ServiceManager.getInstance().getService(IWalletService::class.java)
                walletService.queryWallet(OneTimeRewardCallback(this))
            }
        }

        override fun onAdShow(isServiceError: Boolean, jsonObject: JSONObject?) {
            super.onAdShow(isServiceError, jsonObject)
            // Hides the loading indicator shown in startRewardAd once the ad is on screen.
            DramaTabFragmentConfig.getInstance().hideLoading()
        }

        override fun onAdComplete(isSuccess: Boolean, canceled: Boolean) {
            super.onAdComplete(isSuccess, canceled)
            // Clearing the flag lets the user try again after an ad that failed or was not
            // finished.
            activity.clicked = false

            // An unsuccessful ad leaves the dialog open and counts it as shown again.
            if (!isSuccess) {
                DialogEventReporter.reportShow("drama_unlock_popup")
            } else {
                // result is null when no reward verification arrived; the dialog then shows only
                // the model's first reward, with the boolean flag set to false and no reward data.
                if (result != null) {
                    result?.rewards?.let {
                        // The reward dialog is shown on the launching activity, so nothing is
                        // shown if that activity has been collected, while success is still
                        // reported.
                        activityRef?.get()?.let { act ->
                            RewardDialog(act, it, true, result?.rewardData).show()
                        }
                    }
                    RewardHolder.get()?.goRewardCallback?.onSuccess(null, null)
                    activity.finish()
                } else {
                    activityRef?.get()?.let { act ->
                        RewardDialog(
                            act,
                            activity.model.rewards.take(1),
                            false,
                        ).show()
                    }
                    RewardHolder.get()?.goRewardCallback?.onSuccess(null, null)
                    activity.finish()
                }

            }
        }

        /**
         * Copies wallet data into the owner's result; it affects the RewardDialog only if it
         * arrives before onAdComplete reads result.
         */
        class OneTimeRewardCallback(private val owner: RewardRequestListener) :
            IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData?) {
                if (currentRewardData != null) {
                    owner.result = owner.result?.copy(rewardData = currentRewardData)
                }
            }

            override fun onFailed(code: Int, msg: String?) {
            }
        }
    }

    companion object {
        /**
         * Held weakly and static, so it does not keep the launching activity alive; each launch
         * replaces it.
         */
        private var activityRef: WeakReference<Activity>? = null

        fun launch(
            context: Activity, detail: DramaUnlockModel, dramaCount: Int, disableReward: Boolean
        ) {
            activityRef = WeakReference(context)

            val intent = Intent(context, DramaUnlockDialogActivity::class.java)
            intent.putExtra("dramaCount", dramaCount)
            intent.putExtra("disableReward", disableReward)
            intent.putExtra("model", detail)
            // Starts the activity with the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
