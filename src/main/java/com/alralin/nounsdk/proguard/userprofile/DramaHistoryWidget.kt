/*
 * Shows the user's drama history as a vertical list that pages itself. The first page is requested
 * when the view is created, and each further page when the list can no longer scroll down. Pages
 * come from the SDK factory's getDramaHistory. Together, page, hasMore and loading keep at most
 * one request in flight and stop requests once the server reports no more. Tapping a row opens
 * that drama's detail with the param's detail config.
 */
package com.alralin.nounsdk.proguard.userprofile

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.proguard.adapter.BaseListAdapter
import com.alralin.nounsdk.proguard.item.DramaViewHolder
import com.alralin.nounsdk.proguard.item.ItemFactory
import com.alralin.nounsdk.proguard.model.DramaModel
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetUserProfileParam
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailLauncher
import com.bytedance.sdk.dp.core.business.budrama.DramaSearchItem

/**
 * The user's drama history from the server, loaded a page at a time as the list reaches its end.
 * A tapped drama is entered through the param's detail config (its enter delegate when set).
 */
class DramaHistoryWidget(private val param: DPWidgetUserProfileParam) : Fragment(), IDPWidget {

    /**
     * The factory maps DramaModel items to DramaSearchItem rows and returns null for any other
     * data.
     */
    private val adapter = BaseListAdapter(ItemFactory { if (it is DramaModel) DramaSearchItem(it) else null })
    /**
     * The next page to request. It starts at 1 and moves up only after a page succeeds, so a
     * failed page is requested again on the next reach of the end.
     */
    private var page = 1
    private var hasMore = true
    private var loading = false

    override fun getFragment(): Fragment = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, data: Any, holder: DramaViewHolder, position: Int) {
                DramaDetailLauncher.getInstance().open(data as DramaModel, 0, itemView.context, null, param.mDetailConfig)
            }

            override fun onItemLongClick(itemView: View, data: Any, holder: DramaViewHolder, position: Int) = false
        })
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the last row is visible, and also when the
                // rows do not fill the screen. Repeated scroll callbacks are absorbed by
                // loadPage's loading check.
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage()
                }
            }
        })
        loadPage()
        return list
    }

    /** Asks for the next page unless one is on its way or the server said there is no more. */
    private fun loadPage() {
        if (loading || !hasMore) {
            return
        }
        // Without an SDK factory nothing is requested and loading stays false, so a later scroll
        // tries again.
        val factory = DPSdk.factory() ?: return
        loading = true
        factory.getDramaHistory(page, PAGE_SIZE, object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(list: List<DPDrama>?, extra: Map<String, Any>?) {
                loading = false
                page++
                hasMore = extra?.get("hash_more") == true
                adapter.addData(list.orEmpty())
            }

            override fun onError(code: Int, msg: String?) {
                loading = false
            }
        })
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
