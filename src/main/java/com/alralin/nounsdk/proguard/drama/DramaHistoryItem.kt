/*
 * Shows one watch-history drama with its title, total episodes and the episode reached, plus a
 * cover requested at 50 by 72 dp. Once the row's height is known, the cover is stretched to match
 * it. The first bind posts a measurement that caches the row height on the item, and later binds
 * of the same item resize at once. A click resolves the drama, logs a tracking event and reports
 * it with the history source.
 */
package com.alralin.nounsdk.proguard.drama

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.utils.DisplayUtils
import com.alralin.nounsdk.core.DramaManager
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adapter.BaseItem
import com.alralin.nounsdk.proguard.adapter.DramaViewHolder
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.event.EventTracker
import org.json.JSONObject

class DramaHistoryItem(private val drama: DPDrama) : BaseItem<DPDrama>(drama) {

    /**
     * Row height in pixels, cached per item; 0 means not measured yet.
     */
    private var itemHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.noun_item_drama_history_drama
    }

    override fun bindData(holder: DramaViewHolder?) {
        holder ?: return
        holder.setText(R.id.noun_item_drama_history_name, drama.title)
        holder.setText(R.id.noun_item_drama_history_number, "共${drama.total}集")
        holder.setText(R.id.noun_item_drama_history_current, "观看至第${drama.index}集")

        val cover = holder.getView(R.id.noun_item_drama_history_cover) as ImageView
        ImageLoader.with(holder.itemView.context)
            .load(drama.coverImage)
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.noun_image_place_holder)
            .fitCenter()
            .size(DisplayUtils.dpToPx(50f), DisplayUtils.dpToPx(72f))
            .into(cover)

        // The item height is only known after the first layout pass
        val resize = Runnable { resizeCover(this, cover) }
        if (itemHeight > 0) {
            resize.run()
        } else {
            holder.itemView.post { measureAndResize(this, holder, resize) }
        }
    }

    override fun onItemClick(holder: DramaViewHolder?, position: Int) {
        super.onItemClick(holder, position)
        // Falls back to the bound drama when resolve returns null.
        val target = DramaManager.resolve(drama) ?: drama
        val params = JSONObject()
        params.putOpt("type", target.type)
        params.putOpt("id", target.id)
        params.putOpt("status", target.status)
        EventTracker.onEvent("noun_dc_history_item_click", params)

        DramaReporter.report(target, "history_header")
    }

    companion object {

        /**
         * Only grows the cover. If the row is taller than the cover, the cover takes the row
         * height and a 50:72 width, so a 144-pixel row gives 144*50/72 = 100 wide.
         */
        private fun resizeCover(item: DramaHistoryItem, cover: ImageView) {
            if (item.itemHeight > cover.measuredHeight) {
                val params: ViewGroup.LayoutParams? = cover.layoutParams
                if (params != null) {
                    params.height = item.itemHeight
                    params.width = item.itemHeight * 50 / 72
                    cover.layoutParams = params
                }
            }
        }

        private fun measureAndResize(item: DramaHistoryItem, holder: DramaViewHolder, resize: Runnable) {
            // If the row has not been laid out yet this stores 0, resizeCover then changes
            // nothing, and the next bind posts again.
            item.itemHeight = holder.itemView.measuredHeight
            resize.run()
        }
    }
}
