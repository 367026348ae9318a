package com.alralin.nounsdk.core.view

import android.content.Context
import android.util.AttributeSet
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView

/** A circular image view (the user's avatar): a round image view whose corners meet. */
class RoundImageView(context: Context, attrs: AttributeSet?) : DPRoundImageView(context, attrs) {

    init {
        radius = Float.MAX_VALUE
    }
}
