/*
 * Shows a timed red-packet reward dialog for a PendantModel, in one of two layouts chosen by the
 * model's type. The user can tap the claim button, or the optional countdown can run out; either
 * path calls claimReward exactly once, because both are guarded by the shared clicked flag.
 * claimReward plays a reward video on the launching activity, which is held weakly by the
 * companion. When the reward is verified, it turns the server response into a RedPacketResult and
 * posts a ModelUpdatedEvent. When the ad closes, it shows a RewardDialog and finishes. finish
 * stops the countdown and the pulse animation and posts a ResetEvent.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.detect.ui.widget.ScreenUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.UserLevel
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListView
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogEventReporter
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CountdownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ModelUpdatedEvent
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.PendantModel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.RedPacketResult
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ResetEvent
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.event.EventCenter
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.ExpressAdListener
import com.alralin.nounsdk.proguard.ad.RewardCallback
import com.alralin.nounsdk.proguard.format.MoneyFormatter
import org.json.JSONObject
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.lang.ref.WeakReference

/**
 * 定时红包弹窗
 */
class TimerRedPacketDialogActivity : BaseActivity() {
    /**
     * The companion keeps one static weak reference, so each start call replaces the previous
     * caller. claimReward can show its video only while that activity is still alive.
     */
    companion object Launcher {
        private var activityRef: WeakReference<Activity>? = null

        fun start(context: Activity, detail: PendantModel) {
            // 存储Activity的弱引用
            activityRef = WeakReference(context)
            // The model travels as a Parcelable extra under the key "model", and onCreate reads it
            // back with that same key.
            val intent = Intent(context, TimerRedPacketDialogActivity::class.java)

            // 将RedPacket对象传递给Activity
            intent.putExtra("model", detail)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    //model
    lateinit var redPacket: PendantModel

    //倒计时任务
    private var countDownTimer: CountdownTimer? = null

    //控制是否可领取奖励
    private var clicked = false

    //弹窗标识
    private val dialogTag = "TimerRedPacketDialog"

    //奖励呼吸动画
    private var pulseAnimator: Animator? = null

    //content
    lateinit var contentView: CommonDialogView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These window flags let the dialog draw under the status bar and make the status bar
        // translucent, so the full-screen background covers the whole display.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // 从Intent获取RedPacket模型
        intent?.getParcelableExtra<PendantModel>("model")!!.let {
            redPacket = it
        }
        //根据type显示不同弹窗
        if (redPacket.type == 0) {
            contentView = CommonDialogView(this, dialogTag, redPacket.expressRit)
            contentView.apply {
                setTopDrawable(R.drawable.alralin_timer_red_packet_gift)
                setTopTitle("追剧礼包")
                setTitle("恭喜获得追剧礼包")
                setBtnText("领取奖励")
                setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon)
                setCloseClickListener {
                    DialogEventReporter.reportClick("time", "close")
                    finish()
                    Logger.d("TimerRedPacketDialogActivity", "TimerRedPacketActivity close onClick.")
                }
                // clicked is shared with the countdown's onFinish, so whichever fires first claims
                // the reward and the other is ignored.
                setBtnOnClickListener{
                    // 只允许点击一次领取奖励
                    if (clicked) {
                        return@setBtnOnClickListener
                    }
                    clicked = true
                    claimReward()
                    DialogEventReporter.reportClick("time", "main_btn")
                }
                //开启定时
                redPacket.countdownSeconds.takeIf { it != 0 }?.let { countdownSeconds ->
                    countDownTimer = CountdownTimer(countdownSeconds * 1000L, 1000L, object :
                        TimerListener {
                        override fun onTick(millisUntilFinished: Long) {
                            contentView.setCountDown(millisUntilFinished)
                        }

                        // The timer claims automatically only if the user has not tapped yet. It
                        // reports "main_btn_autoad" so that automatic claims can be told apart
                        // from taps.
                        override fun onFinish() {
                            if (!clicked) {
                                clicked = true
                                claimReward()
                                DialogEventReporter.reportClick("time", "main_btn_autoad")
                            }
                        }
                    })
                    countDownTimer?.start()
                }
                // The reward list always shows two rows, experience and cash, both taken from the
                // model's amounts.
                CommonRewardListView(this@TimerRedPacketDialogActivity).also { rewardListView ->
                    rewardListView.setupItems(
                        listOf(
                            Reward("exp", redPacket.expAmount),
                            Reward("rmb", redPacket.cashAmount)
                        ),
                    )
                    setContent(rewardListView)
                }
                showExpressAd()
                setContentView(contentView)
            }
        } else {
            setContentView(R.layout.alralin_luckycat_red_packet_dialog_v2_layout)
            // 设置奖励文本
            findViewById<TextView>(R.id.tv_redpack).text = redPacket.redPacketText.let {
                if (it.isNullOrEmpty()) {
                    "现金${MoneyFormatter.format(redPacket.cashAmount)}元"
                } else {
                    it
                }
            }
            // expText uses the same fallback rule, building its text from expAmount instead.
            findViewById<TextView>(R.id.tv_exp).text = redPacket.expText.let {
                if (it.isNullOrEmpty()) {
                    "${redPacket.expAmount}经验值"
                } else {
                    it
                }
            }
            // 关闭按钮事件
            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                DialogEventReporter.reportClick("time", "close")
                finish()
                Logger.d("TimerRedPacketDialogActivity", "TimerRedPacketActivity close onClick.")
            }
            // 按钮呼吸动画
            pulseAnimator = createPulseAnimator()
            pulseAnimator?.start()
            // 领取按钮点击
            findViewById<LinearLayout>(R.id.btn_container).setOnClickListener {
                // 只允许点击一次领取奖励
                if (clicked) {
                    return@setOnClickListener
                }
                clicked = true
                claimReward()
                DialogEventReporter.reportClick("time", "main_btn")
            }
            // 倒计时开始
            redPacket.countdownSeconds.takeIf { it != 0 }?.let { countdownSeconds ->
                countDownTimer = CountdownTimer(countdownSeconds * 1000L, 1000L, object : TimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.tv_countdown).visibility = View.VISIBLE
                        // Integer division truncates the remaining time, so a tick at 4500 ms
                        // shows 4.
                        findViewById<TextView>(R.id.tv_countdown).text = "${millisUntilFinished / 1000L}秒后自动领取"
                    }

                    override fun onFinish() {
                        if (!clicked) {
                            clicked = true
                            claimReward()
                            DialogEventReporter.reportClick("time", "main_btn_autoad")
                        }
                    }
                })
                countDownTimer?.start()
            }
            // 设置GIF只播放一次
            findViewById<GifImageView>(R.id.gif_fireworks).apply {
                (drawable as GifDrawable).loopCount = 1
            }
            //加载信息流广告
            redPacket.expressRit?.let { expressRit ->
                if (expressRit.isNotEmpty()) {
                    AdLoader.loadExpressAd(this,AdLoader.AdRequestConfig(expressRit,
                            ScreenUtils.getScreenWidth(this),0,dialogTag),object : ExpressAdListener {
                        // The rendered ad view is added to fl_express_ad, and onAdRemoved empties
                        // that container again.
                        override fun onAdRendered(adView : View, itemWidth : Float, itemHeight : Float) {
                            findViewById<FrameLayout>(R.id.fl_express_ad).addView(adView)
                        }

                        override fun onAdRemoved() {
                            findViewById<FrameLayout>(R.id.fl_express_ad).removeAllViews()
                        }
                    })
                }
            }
        }
        //不依赖type 的上报
        DialogEventReporter.reportShow("time")
    }

    /**
     * Each of the two animators scales btn_container from 1.2 back to 1.0 over 1000 ms and then
     * reverses forever, so one full pulse lasts 2 seconds. The button is looked up by id, so this
     * must run after the v2 layout is set.
     */
    private fun createPulseAnimator(): Animator {
        val scaleX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.btn_container), View.SCALE_X, 1.2f, 1.0f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
        val scaleY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.btn_container), View.SCALE_Y, 1.2f, 1.0f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
    }

    //释放倒计时与动画
    override fun finish() {
        // The timer is cancelled here so that its onFinish cannot call claimReward after the
        // dialog closes. A ResetEvent is posted on every finish call, whether it comes from the
        // close button or from the ad closing.
        super.finish()
        countDownTimer?.cancel()
        countDownTimer = null
        // 停止动画
        pulseAnimator?.cancel()
        // 发送重置事件
        val resetEvent = ResetEvent()
        resetEvent.setReset(true)
        resetEvent.post()
    }

    override fun onResume() {
        super.onResume()
        // Pausing and resuming the timer with the activity keeps the countdown from running while
        // the dialog is in the background. After claimReward has cleared the timer, both calls do
        // nothing.
        countDownTimer?.resume()
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.pause()
    }

    //领取奖励
    private fun claimReward() {
        // 停止倒计时
        countDownTimer?.cancel()
        // The timer is cleared before the video starts so that it cannot fire onFinish, or be
        // paused or resumed, while the ad covers the dialog.
        countDownTimer = null
        // If the launching activity has been collected, or start was never called, no video is
        // shown.
        val activity = activityRef?.get() ?: return
        // A null sessionId is sent as an empty string.
        val sessionId = redPacket.sessionId ?: ""

        // The video is shown on the launching activity held in activityRef, not on this dialog.
        // "timer_redpack" is passed both as the request scene and as the separate argument.
        AdLoader.showRewardVideo(activity, AdLoader.AdRequestParams(sessionId, "timer_redpack"),
            "timer_redpack", null, true, object : RewardCallback (){
                // 奖励结果
                private var result : RedPacketResult? = null

                fun setResult(result : RedPacketResult?) {
                    this.result = result
                }


                override fun onRewardVerified(success : Boolean, response : JSONObject?) {
                    super.onRewardVerified(success, response)
                    // The new result is stored in the field at once, so onAdClosed and the event
                    // below both read this same object.
                    val redPacketResult = RedPacketResult().also { result = it }
                    val rewards = ArrayList<Reward>()
                    // Each reward_list element is cast directly to JSONObject, unlike
                    // reward_data_list below, where non-object entries are skipped.
                    response?.optJSONArray("reward_list")?.let { array ->
                        for (i in 0 until array.length()) {
                            (array[i] as JSONObject).let {
                                rewards.add(Reward(it.optString("type"), it.optInt("amount")))
                            }
                        }
                    }
                    redPacketResult.setRewards(rewards)
                    //剩余任务数和时间间隔
                    response?.optJSONObject("timer_redpack")?.let { timerData ->
                        redPacketResult.setResidualTaskCount(timerData.optInt("action_times") - timerData.optInt("times"))
                        redPacketResult.setInterval(timerData.optInt("interval"))
                    }
                    //设置奖励
                    var gold = 0
                    var rmb = 0
                    // If the same reward_type appears twice, the later entry wins. A display_
                    // value overrides the raw one when it is at least 0, with -1 meaning absent.
                    // For example, gold 100 plus display_gold 50 shows 50.
                    response?.optJSONArray("reward_data_list")?.let {
                        var displayGold = -1
                        var displayRmb = -1
                        for (i in 0 until it.length()) {
                            val entry = it[i] as? JSONObject ?: continue
                            when (entry.optString("reward_type")) {
                                "rmb" -> rmb = entry.optInt("reward_amount")
                                "gold" -> gold = entry.optInt("reward_amount")
                                "display_gold" -> displayGold = entry.optInt("reward_amount")
                                "display_rmb" -> displayRmb = entry.optInt("reward_amount")
                            }
                        }
                        if (displayGold >= 0) {
                            gold = displayGold
                        }
                        if (displayRmb >= 0) {
                            rmb = displayRmb
                        }
                    }
                    //用户数据
                    val userData = response?.optJSONObject("user_data")
                    // The user level is left null when there is no response or no user_data
                    // object.
                    val userLevel = if (response == null || userData == null) {
                        null
                    } else {
                        UserLevel.fromJson(userData)
                    }
                    redPacketResult.setCurrentRewardData(CurrentRewardData(gold, rmb, userLevel))
                    //发送任务更新事件
                    val modelUpdatedEvent = ModelUpdatedEvent()
                    // this.result is the object built above, so the event carries its interval and
                    // remaining count. The 0 fallback applies only if result is null.
                    modelUpdatedEvent.setVideoViewingDuration(this.result?.getInterval() ?: 0)
                    modelUpdatedEvent.setResidualTaskCount(this.result?.getResidualTaskCount() ?: 0)
                    Logger.d(
                        "TimerRedPacketDialogActivity",
                        "send TaskUpdateEvent, videoViewingDuration = " + modelUpdatedEvent.getVideoViewingDuration() + ", residualTaskCount = " + modelUpdatedEvent.getResidualTaskCount()
                    )
                    EventCenter.getInstance().post(modelUpdatedEvent)
                }

                override fun onAdClosed(success : Boolean, fromCache : Boolean) {
                    super.onAdClosed(success, fromCache)
                    // clicked is reset when the ad closes, so the claim button accepts taps again
                    // until the finish below takes effect.
                    clicked = false
                    // 弹奖励弹窗
                    result?.let { result ->
                        result.getRewards()?.let { list ->
                            activityRef?.get()?.let { act ->
                                RewardDialog(act, list, true, result.getCurrentRewardData()).show()
                            }
                        }
                        // 关闭当前Activity
                        finish()
                    } ?: run {
                        finish()
                    }

                }

                // This override only forwards to the superclass.
                override fun onRequestDone(success : Boolean, response : JSONObject?) {
                    super.onRequestDone(success, response)
                }
            }, false)
    }
}
