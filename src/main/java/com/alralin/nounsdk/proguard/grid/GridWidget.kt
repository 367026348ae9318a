package com.alralin.nounsdk.proguard.grid

import com.bytedance.sdk.dp.DPWidgetGridParams
import com.bytedance.sdk.dp.core.business.bunative.ContentListWidget

/** Short videos as a grid (card style 1, three columns) or a double feed (style 2, two columns). */
class GridWidget : ContentListWidget("video", null, 3) {
    fun init(params: DPWidgetGridParams) = apply { columns = if (params.mCardStyle == 2) 2 else 3 }
}
