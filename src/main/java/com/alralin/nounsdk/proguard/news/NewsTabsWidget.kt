/*
 * Shows the backend's news categories as tabs over a pager, one list page per category.
 * onCreateView inflates an empty layout. onViewCreated asks ContentApi for the "news" categories,
 * and when they arrive it builds one ContentListWidget per category, the pager adapter and the tab
 * strip. init ignores its params and returns the widget itself.
 */
package com.alralin.nounsdk.proguard.news

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.core.business.base.BaseFragment
import com.bytedance.sdk.dp.core.business.bunative.ContentApi
import com.bytedance.sdk.dp.core.business.bunative.ContentListWidget
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import com.bytedance.sdk.dp.core.business.view.tab.TabPage

/** News in tabs, one tab per news category of the backend. */
class NewsTabsWidget : BaseFragment(), IDPWidget {
    fun init(params: DPWidgetNewsParams) = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.noun_widget_news_tabs, container, false)

    override fun onViewCreated(view: View, state: Bundle?) = ContentApi.categories("news") { categories ->
        val host = supportFragment
        // The categories arrive later. If the support fragment has been removed or its view
        // replaced in the meantime, the answer is dropped so that no pages are attached to a stale
        // view.
        if (!host.isAdded || host.view !== view) return@categories
        val pages = categories.map { ContentListWidget("news", it, 1) }
        val adapter = NewsTabFragPagerAdapter(host.activity, host.childFragmentManager, object : NewsTabFragPagerAdapter.PageProvider {
            override fun getPage(position: Int): BaseFragment = pages[position]
            override fun isCustomTab(position: Int) = false
            // no custom tab
            override fun getCustomFragment(): Fragment? = null
            override fun refreshCustomTab() {}
            override fun scrollCustomTabToTop() {}
        })
        // Titles and pages come from the same categories list in the same order, so tab i shows
        // pages[i].
        adapter.setTabs(categories.map { TabPage(NewsPagerSlidingTab.Tab(it, it)) })
        val pager = view.findViewById<ViewPager>(R.id.noun_news_pager)
        pager.adapter = adapter
        view.findViewById<NewsPagerSlidingTab>(R.id.noun_news_tabs).setViewPager(pager)
    }
}
