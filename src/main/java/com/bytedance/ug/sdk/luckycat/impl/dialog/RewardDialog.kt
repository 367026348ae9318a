/*
 * Builds the reward popup in its init block. It has a title chosen by whether the rewards were
 * granted, a list view of the rewards, an optional wallet line and an OK button that dismisses it.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.util.AmountFormatter
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

/**
 * Shows what the user got and, when known, the wallet after it. [granted] is true when the server
 * confirmed the rewards, false when only the unlock itself is shown.
 */
class RewardDialog(
    activity: Activity,
    rewards: List<Reward>,
    granted: Boolean,
    rewardData: CurrentRewardData? = null
) : Dialog(activity) {
    init {
        // This must run before setContentView, or the platform rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.alralin_luckycat_reward_dialog)
        // A transparent window background means only the layout's own drawing shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_reward_title).text = if (granted) "恭喜获得" else "解锁成功"
        findViewById<FrameLayout>(R.id.fl_rewards).addView(CommonRewardListView(activity).apply { setupItems(rewards) })
        // Without wallet data, the wallet text view is left as the layout defines it.
        if (rewardData != null) {
            findViewById<TextView>(R.id.tv_wallet).apply {
                visibility = View.VISIBLE
                // Cash arrives in fen and is passed to AmountFormatter. The level is appended only
                // when userLevel is non-null, for example "  Lv.3" for level 3.
                text = "我的金币 ${rewardData.gold}  现金 ${AmountFormatter.format(rewardData.rmb)}元" +
                        (rewardData.userLevel?.let { "  Lv.${it.level}" } ?: "")
            }
        }
        findViewById<View>(R.id.btn_ok).setOnClickListener { dismiss() }
    }
}
