package com.alralin.nounsdk.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

/** A page's title bar: a back button on the left and the title (`android:text`) in the middle. */
class CommonTitleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val leftImageView: View?

    init {
        View.inflate(context, R.layout.noun_layout_common_title, this)
        leftImageView = findViewById(R.id.noun_common_title_left)
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        findViewById<TextView>(R.id.noun_common_title_text).text = typedArray.getText(0)
        typedArray.recycle()
    }
}
