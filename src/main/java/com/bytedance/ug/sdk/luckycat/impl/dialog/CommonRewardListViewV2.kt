/*
 * A compact variant that shows at most two rewards. One reward picks a single-slot layout, and any
 * other count picks a two-slot layout. setupItems trims the list to three but binds only the first
 * two positions, so a third reward is never shown. For exp and rmb rewards, a non-empty rewardDesc
 * replaces the generated amount text.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.util.AmountFormatter

class CommonRewardListViewV2(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private lateinit var items: List<Reward>

    fun setupItems(items: List<Reward>) {
        // Three items are kept, although only indexes 0 and 1 are read below.
        this.items = items.take(3)
        if (this.items.size == 1) {
            addView(
                LayoutInflater.from(context).inflate(
                    R.layout.alralin_luckycat_common_dialog_reward_list_v2_1, null, false
                )
            )
        } else {
            // Zero rewards also land here, and both positions are then hidden.
            addView(
                LayoutInflater.from(context).inflate(
                    R.layout.alralin_luckycat_common_dialog_reward_list_v2_2, null, false
                )
            )
        }
        bindRewardItem(
            this.items.getOrNull(0),
            findViewById(R.id.iv_reward_1),
            findViewById(R.id.tv_amount_1),
        )
        bindRewardItem(
            this.items.getOrNull(1),
            findViewById(R.id.iv_reward_2),
            findViewById(R.id.tv_amount_2),
        )
    }

    private fun bindRewardItem(
        reward: Reward?, icon: ImageView?, amount: TextView?,
    ) {
        if (reward == null) {
            icon?.visibility = GONE
            amount?.visibility = GONE
            return
        }
        // Only exp and rmb set views; other types keep the layout's defaults.
        when (reward.rewardType) {
            "exp" -> {
                icon?.background =
                    context.getDrawable(R.drawable.alralin_luckycat_unlock_v2_exp)
                // An empty rewardDesc with amount 50 falls back to 50 plus the exp unit; a
                // non-empty rewardDesc is shown as it is.
                amount?.text = reward.rewardDesc.takeIf { it.isNotEmpty() } ?: "${reward.rewardAmount}经验值"
            }

            "rmb" -> {
                icon?.background =
                    context.getDrawable(R.drawable.alralin_luckycat_unlock_v2_redpack)
                amount?.text = reward.rewardDesc.takeIf { it.isNotEmpty() } ?: "现金${AmountFormatter.format(reward.rewardAmount)}元"
            }
        }

    }
}
