/*
 * Shows backend content of one kind in a RecyclerView grid and adds the next page when the list
 * can scroll down no further. Each load asks ContentApi.fetch for page page + 1, ten items at a
 * time, and appends the answer to a BaseListAdapter that wraps every item in a ContentCell. The
 * page, hasMore and loading fields are shared by the first load in onViewCreated and the scroll
 * listener, and a cell's click opens that item's page.
 */
package com.bytedance.sdk.dp.core.business.bunative

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adapter.BaseListAdapter
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.item.BaseItem
import com.alralin.nounsdk.proguard.item.DramaViewHolder
import com.alralin.nounsdk.proguard.item.ItemFactory
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.core.business.base.BaseFragment

/** The one content-list widget: pages of a kind (and category) in [columns] columns; a cell opens its page. */
open class ContentListWidget(private val kind: String, private val category: String?, protected var columns: Int) :
    BaseFragment(), IDPWidget {
    private val adapter = BaseListAdapter(ItemFactory { ContentCell(it as ContentItem) })
    /**
     * Count of pages already appended; it is 0 before the first answer, so the first request is
     * for page 1.
     */
    private var page = 0
    private var hasMore = true
    /**
     * Set while a request is out, so the many onScrolled calls at the bottom send only one
     * request.
     */
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, columns)
            adapter = this@ContentListWidget.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false once the last row is in view, which is the
                    // cue to append the next page.
                    if (!rv.canScrollVertically(1)) loadMore()
                }
            })
        }

    override fun onViewCreated(view: View, state: Bundle?) = loadMore()

    private fun loadMore() {
        if (loading || !hasMore) return
        loading = true
        // A failure, including an empty page that ContentApi reports as an error, only clears
        // loading; page and hasMore stay as they were, so the next scroll at the bottom asks for
        // the same page again.
        ContentApi.fetch(kind, category, null, page + 1, 10, { _, _ -> loading = false }) { list, more ->
            loading = false
            page++
            hasMore = more
            adapter.addData(list)
        }
    }
}

/** A content cell (cover, title, source); the text shows only on the item's own page. */
class ContentCell(item: ContentItem) : BaseItem<ContentItem>(item) {
    override fun getLayoutRes() = R.layout.noun_item_content

    override fun bindSearchItem(holder: DramaViewHolder) = bind(holder.itemView, data)

    override fun onItemClick(holder: DramaViewHolder, position: Int) = ContentActivity.show(data)

    companion object {
        // Fills any view that has the four content ids; optString gives empty text when the item
        // has no source or text.
        fun bind(view: View, item: ContentItem) {
            ImageLoader.with(view.context).load(item.coverImage).placeholder(R.drawable.ttdp_image_place_holder)
                .into(view.findViewById<ImageView>(R.id.noun_content_cover))
            view.findViewById<TextView>(R.id.noun_content_title).text = item.title
            view.findViewById<TextView>(R.id.noun_content_source).text = item.json.optString("source")
            view.findViewById<TextView>(R.id.noun_content_text).text = item.json.optString("text")
        }
    }
}
