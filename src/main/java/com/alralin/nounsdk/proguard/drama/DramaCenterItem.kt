/*
 * Shows one drama as a grid cell whose column count comes from the boot settings. Once the view
 * exists, a posted resize sets the cell to one column's width, and to the cover height plus the
 * measured text block. Each bind fills in the title and episode label and loads the cover at that
 * same column width and a 164:222 height. It shows a reward label only when coins are enabled and
 * the computed amount is positive. A click resolves the drama through DramaManager, falling back
 * to the bound one, then logs a tracking event and reports the play source.
 */
package com.alralin.nounsdk.proguard.drama

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.utils.DisplayUtils
import com.alralin.nounsdk.core.DramaManager
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.boot.BootSettingsManager
import com.alralin.nounsdk.proguard.adapter.BaseItem
import com.alralin.nounsdk.proguard.adapter.DramaViewHolder
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.event.EventTracker
import org.json.JSONObject

class DramaCenterItem(private val drama: DPDrama) : BaseItem<DPDrama>(drama) {
    override fun getLayoutId(): Int {
        return R.layout.noun_item_drama_center_drama
    }

    override fun onViewCreated(itemView: View?) {
        super.onViewCreated(itemView)
        if (itemView == null) return
        val textLayout = itemView.findViewById<LinearLayout>(R.id.noun_item_drama_center_text_layout)
        // Posted so it runs after layout; before that textLayout.height is still 0 and the cell
        // would be sized for the cover alone.
        textLayout.post{ resizeView(itemView, textLayout) }
    }

    override fun bindData(holder: DramaViewHolder?) {
        holder ?: return
        val context = holder.itemView.context
        val r = context.resources
        holder.setText(R.id.noun_item_drama_center_name, drama.title)
        // Status 0 picks the finished label and any other value the still-updating one, followed
        // by the total episode count.
        holder.setText(
            R.id.noun_item_drama_center_number,
            "${if (drama.status == 0) "已完结" else "更新中"}共${drama.total}集"
        )

        // Three columns leave two gaps, two columns only one
        val dramaWidth = DisplayUtils.getScreenWidth(holder.itemView.context) -
                2 * r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) -
                (if (BootSettingsManager.getSettings().dramaConfig.columns == 3)
                    r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
                else
                    r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col))
        // If the screen is 1080 wide, the side margin is 30 and the 3-column gap is 20, then
        // 1080-60-40=980, giving 980/3=326 wide and 326*222/164=441 high (integer division
        // truncates).
        val width: Int = (dramaWidth) / BootSettingsManager.getSettings().dramaConfig.columns
        // Cover keeps a 164:222 width-to-height ratio
        val height: Int = (width * 222) / 164
        val cover = holder.getView(R.id.noun_item_drama_center_cover) as ImageView
        // The bitmap is decoded at the computed cover size in RGB_565; the margin arithmetic above
        // must stay the same as in resizeView, or the image and the cell holding it get different
        // widths.
        ImageLoader.with(holder.itemView.context)
            .load(drama.coverImage)
            .tag("draw_video")
            .config(Bitmap.Config.RGB_565)
            .fitCenter()
            .size(width, height)
            .placeholder(R.drawable.noun_image_place_holder)
            .into(cover)

        // Integer arithmetic: with coinRatio 50 and 80 episodes, 50*80/100 = 40; with ratio 1 and
        // 50 episodes, 50/100 truncates to 0 and the label is hidden.
        val coin = BootSettingsManager.getSettings().dramaConfig.coinRatio * drama.total / 100
        val coinLabel = holder.getView(R.id.noun_item_drama_center_jinbi) as TextView
        if (BootSettingsManager.getSettings().coinEnabled == 1 && coin > 0) {
            coinLabel.visibility = View.VISIBLE
            coinLabel.text = buildRewardText(coin)
        } else {
            // Hiding explicitly matters because the same holder may have shown the label for a
            // drama bound to it earlier.
            coinLabel.visibility = View.GONE
        }
    }

    /**
     * Builds the reward label with the amount in the middle and a smaller trailing part.
     */
    private fun buildRewardText(coin: Int): Spannable {
        val text = "可赚${coin}元 最多"
        val builder = SpannableStringBuilder(text)
        // The false flag makes the size a pixel value, which is why the sp value is converted
        // first.
        val absoluteSizeSpan = AbsoluteSizeSpan(DisplayUtils.spToPx(8f), false)
        // The smaller size from DisplayUtils.spToPx(8f) covers the last two characters of the text;
        // changing the text's ending moves the span with it.
        val start = text.length - 2
        val end = text.length
        // INCLUSIVE_INCLUSIVE means text later inserted right at either end of the range also
        // takes the small size.
        builder.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return builder
    }

    override fun onItemClick(holder: DramaViewHolder?, position: Int) {
        super.onItemClick(holder, position)
        // resolve may return null, and the bound drama is then used, so the event and the report
        // always describe the same object.
        val target = DramaManager.resolve(drama) ?: drama
        // putOpt skips null values, so a missing field leaves its key out instead of failing.
        val params = JSONObject()
        params.putOpt("type", target.type)
        params.putOpt("id", target.id)
        params.putOpt("status", target.status)
        EventTracker.onEvent("noun_drama_one_item_click", params)

        DramaReporter.report(target, "category_feed", target.type)
    }

    companion object {

        /**
         * Sizes the whole cell. The width is one column of the screen width left after both side
         * margins and the column gaps. The height is the 164:222 cover plus the text block. With
         * the 326-wide column from bindData and a 100-pixel text block, the cell becomes 326 by
         * 441+100=541.
         */
        private fun resizeView(itemView: View, textLayout: LinearLayout) {
            val r = itemView.context.resources
            val marginWidth = 2 * r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) +
                    (if (BootSettingsManager.getSettings().dramaConfig.columns == 3)
                        r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
                    else
                        r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col))
            Log.d(
                "DramaCenterItem",
                "resizeView: dramaColumns is ${BootSettingsManager.getSettings().dramaConfig.columns}"
            )
            val dramaWidth: Int = DisplayUtils.getScreenWidth(itemView.context) - marginWidth
            val textHeight: Int = textLayout.height
            val width: Int = (dramaWidth) / BootSettingsManager.getSettings().dramaConfig.columns
            val height: Int = (width * 222) / 164 + textHeight
            // Without layout params nothing is changed and the cell keeps its layout size.
            val params: ViewGroup.LayoutParams? = itemView.layoutParams
            if (params != null) {
                params.width = width
                params.height = height
                itemView.layoutParams = params
            }
        }
    }
}
