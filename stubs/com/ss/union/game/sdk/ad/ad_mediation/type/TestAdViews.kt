// Stand-in for the ad mediation SDK: the plain views of the local test ads (a labelled body that
// reacts to a tap and one corner button).
package com.ss.union.game.sdk.ad.ad_mediation.type

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

internal object TestAdViews {
    fun build(context: Context, title: String, button: String, onBody: () -> Unit, onButton: () -> Unit): FrameLayout {
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.parseColor("#FF37474F"))
        root.addView(TextView(context).apply {
            text = title
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setOnClickListener { onBody() }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(TextView(context).apply {
            text = button
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.parseColor("#FFFFD54F"))
            setPadding(16, 8, 16, 8)
            tag = "lg_test_ad_button" // tests find the corner button by it
            setOnClickListener { onButton() }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        return root
    }

    fun remove(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
