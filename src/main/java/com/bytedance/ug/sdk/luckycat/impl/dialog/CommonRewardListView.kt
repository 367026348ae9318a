/*
 * Shows up to three rewards side by side. It picks a layout by how many rewards there are, then
 * binds each position's icon, amount, tag and plus sign. setupItems is meant to be called once
 * after construction: items past the third are dropped, and positions without a reward have their
 * views hidden. Each reward's type decides its icon and amount text.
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

class CommonRewardListView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Holds the trimmed list, which is assigned only in setupItems.
     */
    private lateinit var items: List<Reward>

    fun setupItems(items: List<Reward>) {
        // take(3) keeps at most the first three, so five rewards show only the first three.
        this.items = items.take(3)
        if (this.items.size == 1) {
            addView(
                LayoutInflater.from(context).inflate(
                    R.layout.alralin_luckycat_common_dialog_reward_list_1, null, false
                )
            )
        } else if (this.items.size == 2) {
            addView(
                LayoutInflater.from(context).inflate(
                    R.layout.alralin_luckycat_common_dialog_reward_list_2, null, false
                )
            )
        } else {
            // Empty lists and three-item lists both use this layout; with zero items, all three
            // positions are hidden.
            addView(
                LayoutInflater.from(context).inflate(
                    R.layout.alralin_luckycat_common_dialog_reward_list, null, false
                )
            )
        }
        // findViewById may return null when the chosen layout lacks a position, and bindRewardItem
        // takes nullable views for that reason.
        bindRewardItem(
            this.items.getOrNull(0),
            findViewById(R.id.iv_reward_1),
            findViewById(R.id.tv_amount_1),
            findViewById(R.id.tv_tag_1),
            null
        )
        // The plus view passed with each position is hidden along with it, so one reward shows no
        // plus sign and two rewards show one.
        bindRewardItem(
            this.items.getOrNull(1),
            findViewById(R.id.iv_reward_2),
            findViewById(R.id.tv_amount_2),
            findViewById(R.id.tv_tag_2),
            findViewById(R.id.iv_plus_1)
        )
        bindRewardItem(
            this.items.getOrNull(2),
            findViewById(R.id.iv_reward_3),
            findViewById(R.id.tv_amount_3),
            findViewById(R.id.tv_tag_3),
            findViewById(R.id.iv_plus_2)
        )
    }

    private fun bindRewardItem(
        reward: Reward?, icon: ImageView?, amount: TextView?, tag: TextView?, plus: ImageView?
    ) {
        // A missing reward hides every view of its position, including the paired plus sign.
        if (reward == null) {
            icon?.visibility = GONE
            amount?.visibility = GONE
            tag?.visibility = GONE
            tag?.visibility = GONE
            plus?.visibility = GONE
            return
        }
        // "gold" and any type not listed leave the views as the layout set them.
        when (reward.rewardType) {
            "exp" -> {
                icon?.background = context.getDrawable(R.drawable.alralin_timer_red_packet_exp)
                amount?.text = "${reward.rewardAmount}经验值"
                tag?.visibility = VISIBLE
            }

            "rmb" -> {
                icon?.background =
                    context.getDrawable(R.drawable.alralin_timer_red_packet_bullet)
                // Cash amounts go through AmountFormatter before the unit is appended.
                amount?.text = "${AmountFormatter.format(reward.rewardAmount)}元"
                tag?.visibility = VISIBLE
            }

            "gold" -> {
                // 金币类型不做处理
            }

            "drama" -> {
                icon?.background =
                    context.getDrawable(R.drawable.luckycat_icon_lock)
                amount?.text = "${reward.rewardAmount}集"
                // Drama rewards hide the tag, while exp and rmb rewards show it.
                tag?.visibility = GONE
            }
        }

    }
}
