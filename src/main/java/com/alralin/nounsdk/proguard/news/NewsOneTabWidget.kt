package com.alralin.nounsdk.proguard.news

import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.core.business.bunative.ContentListWidget

/** The news of every category in one list. */
class NewsOneTabWidget(params: DPWidgetNewsParams) : ContentListWidget("news", null, 1)
