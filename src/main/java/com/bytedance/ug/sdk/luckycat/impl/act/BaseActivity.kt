package com.bytedance.ug.sdk.luckycat.impl.act

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/** Base of the luckycat dialog pages: no title bar, a dimmed window behind the dialog content. */
open class BaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(0x99000000.toInt()))
    }
}
