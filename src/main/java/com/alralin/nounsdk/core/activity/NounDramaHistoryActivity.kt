/*
 * Hosts the SDK's user-profile widget in watch-history mode inside a fragment container. The back
 * button on the title finishes the activity. Opening a drama from the list calls onDramaEnter,
 * which reports the entry with source "history_list". When the SDK factory is unavailable, the
 * activity finishes without showing anything.
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetUserProfileParam
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.view.CommonTitleLayout
import com.alralin.nounsdk.noun_lite.R

/**
 * 短剧观看历史页
 */
class NounDramaHistoryActivity : NounBaseActivity() {

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup is nullable, so a layout without this title view still loads, just with no
        // back handler.
        val titleLayout: CommonTitleLayout? = findViewById(R.id.noun_drama_history_ctl_title)
        titleLayout?.run {
            leftImageView?.setOnClickListener {
                onBackClick(it)
            }
        }
        initViews()
    }

    /**
     * 初始化布局
     */
    private fun initViews() {
        // factory() is checked first, and the activity finishes and returns early. Without this
        // check, the create call below would run on a null factory.
        if (DPSdk.factory() == null) {
            finish()
            return
        }
        val fragmentFactory = DPSdk.factory()
        // 组件参数设置
        val historyParams = DPWidgetUserProfileParam.get()
                .pageType(DPWidgetUserProfileParam.PageType.USER_DRAMA_HISTORY_PAGE)
        // 短剧详情页设置
        val detailConfig = DPDramaDetailConfig.obtain("specific")
        // Sets onDramaEnter as the handler for entering a drama's detail page from the history
        // list.
        detailConfig.setEnterDelegate(this@NounDramaHistoryActivity::onDramaEnter)
        // 创建组件实例
        val historyWidget = fragmentFactory.create(historyParams.dramaDetailConfig(detailConfig))
        // 添加到容器中展示
        addFragment(R.id.noun_drama_history_fl_container, historyWidget.fragment)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 进入短剧详情
     */
    private fun onDramaEnter(context: Context?, drama: DPDrama, from: Int) {
        // The "history_list" source tells these entries apart from search entries, which report
        // "search".
        DramaReporter.reportEnter(drama, "history_list")
    }

}
