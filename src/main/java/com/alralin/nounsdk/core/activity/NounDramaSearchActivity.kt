/*
 * Hosts the SDK's drama search widget, with fuzzy matching, in a fragment container. Opening a
 * result calls onDramaEnter, which reports the entry with source "search". When the SDK factory is
 * null, the activity finishes before creating the widget.
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.noun_lite.R

/**
 * 短剧搜索页
 */
class NounDramaSearchActivity : NounBaseActivity() {

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * 初始化布局
     */
    private fun initViews() {
        // 短剧详情页设置
        val detailConfig = DPDramaDetailConfig.obtain("specific")
                .setEnterDelegate(this@NounDramaSearchActivity::onDramaEnter)
        // The detail config above is built before this check, but it is used only after the
        // factory is known to be present.
        if (DPSdk.factory() == null) {
            finish()
            return
        }
        // 参数创建
        val searchParams = DPWidgetDramaSearchParams.obtain()
                .detailConfig(detailConfig)
                // 模糊搜索
                .isFuzzy(true)
        // UI创建
        val searchWidget = DPSdk.factory().createDramaSearch(searchParams)

        // 添加到容器中展示
        addFragment(R.id.noun_drama_search_fl_container, searchWidget.fragment)
    }

    /**
     * 进入短剧详情
     */
    private fun onDramaEnter(context: Context?, drama: DPDrama, from: Int) {
        // Reports under "search", which separates these entries from history-page entries.
        DramaReporter.reportEnter(drama, "search")
    }

}
