/*
 * A FrameLayout that inflates a fixed dialog layout and offers setters that fill its optional
 * parts: top image, titles, hint, button, countdown and a content slot. Most setters also make
 * their part visible. showExpressAd adds an express ad only after two checks. First, the dialog
 * body, measured without limits, must be at most two-thirds of the screen height. Second, the
 * rendered ad's width-to-height ratio must be at least a third of the screen's. Loader callbacks
 * then fill or empty the ad slot, using the activity and the expressRit given to the constructor.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.app.Activity
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.detect.ui.widget.ScreenUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.ExpressAdListener
import com.alralin.nounsdk.proguard.ad.ExpressAdLoader

/**
 * Description: 通用弹窗视图
 */
class CommonDialogView(
    val activity: Activity,
    val enterFrom: String,
    val expressRit: String? = null,
    attrs: AttributeSet? = null
) : FrameLayout(activity, attrs) {

    companion object {
        private const val TAG = "CommonDialogView"
    }

    /**
     * The layout has no parent when inflated, so its root's XML layout params are not applied;
     * addView then places it under this frame with default params.
     */
    init {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.alralin_luckycat_common_dialog_layout, null, false
        )
        addView(view)
    }

    fun setTopDrawable(resId: Int) {
        findViewById<ImageView>(R.id.imageview_top_drawable).visibility = VISIBLE
        findViewById<ImageView>(R.id.imageview_top_drawable)?.setBackgroundResource(resId)
    }

    fun setTopTitle(topTitle: String) {
        findViewById<TextView>(R.id.textview_top_title).visibility = VISIBLE
        findViewById<TextView>(R.id.textview_top_title)?.text = topTitle
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.textview_title).visibility = VISIBLE
        findViewById<TextView>(R.id.textview_title)?.text = title
    }

    fun setBtnText(btnText: String) {
        // Unlike the other setters, this leaves visibility as the layout defines it.
        findViewById<TextView>(R.id.btn_textview).text = btnText
    }

    fun setBtnIcon(resId: Int) {
        findViewById<ImageView>(R.id.btn_icon).visibility = VISIBLE
        findViewById<ImageView>(R.id.btn_icon)?.setBackgroundResource(resId)
    }

    fun setBtnOnClickListener(onClickListener: OnClickListener) {
        findViewById<LinearLayout>(R.id.btn).setOnClickListener(onClickListener)
    }

    fun setHint(hint: String) {
        findViewById<TextView>(R.id.textview_hint).visibility = VISIBLE
        findViewById<TextView>(R.id.textview_hint)?.text = hint
    }

    fun setCloseClickListener(onClickListener: OnClickListener) {
        findViewById<ImageView>(R.id.image_view_close).setOnClickListener(onClickListener)
    }

    fun setContent(view: View) {
        // Each call adds another child, and earlier content is not removed.
        findViewById<FrameLayout>(R.id.fl_container).addView(view)
    }

    /**
     * time is taken in milliseconds, and integer division drops the remainder, so 4999 shows as 4.
     */
    fun setCountDown(time: Long) {
        findViewById<TextView>(R.id.tv_countdown).visibility = VISIBLE
        findViewById<TextView>(R.id.tv_countdown)?.text = "${time / 1000}秒后自动领取"
    }

    fun showExpressAd() {
        // Without an ad slot id, nothing is measured or loaded.
        if (expressRit.isNullOrEmpty()) {
            return
        }
        Log.d(TAG, "showExpressAd: enterFrom = $enterFrom , expressRit = $expressRit")
        // 计算弹窗高度高于 2/3 屏幕则不展示广告
        val widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        findViewById<LinearLayout>(R.id.fl_dialog).measure(widthSpec, heightSpec)
        val dialogHeight = findViewById<LinearLayout>(R.id.fl_dialog).measuredHeight
        // On a screen 2400 px tall the limit is 1600, so a 1500 px body gets the ad and a 1700 px
        // body does not.
        if (ScreenUtils.getScreenHeight(activity) * 2.0f / 3 >= dialogHeight) {
            Log.d(TAG, "showExpressAd: can show express ad")
            findViewById<FrameLayout>(R.id.fl_express_ad).apply {
                visibility = VISIBLE
                // 加载广告
                loadExpressAd()
            }
        } else {
            Log.d(TAG, "showExpressAd: can not show express ad")
        }
    }

    /**
     * Reached only after showExpressAd's empty check, so expressRit is non-null here; the request
     * asks for the full screen width.
     */
    private fun loadExpressAd() {
        ExpressAdLoader.load(
            activity,
            ExpressAdLoader.ExpressAdRequest(expressRit!!, ScreenUtils.getScreenWidth(activity), 0, enterFrom),
            object : ExpressAdListener {
                override fun onAdRendered(adView: View, width: Float, height: Float) {
                    // Compares the ad's aspect ratio with a third of the screen's. On 1080×2400
                    // the threshold is 0.15, so a 1080×540 ad (2.0) is added and a 300×2400 ad
                    // (0.125) is dropped.
                    if (ScreenUtils.getScreenWidth(activity) * 1.0 / ScreenUtils.getScreenHeight(activity) / 3 <= width / height) {
                        Log.d(TAG, "onAdRendered: express ad render success ad = $width * $height")
                        // Bottom gravity keeps the ad against the lower edge of the slot.
                        findViewById<FrameLayout>(R.id.fl_express_ad).addView(adView,
                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                gravity = android.view.Gravity.BOTTOM
                            }
                        )
                    } else {
                        Log.d(TAG, "onAdRendered: express ad render failed, ad height match failed")
                    }
                }

                override fun onAdRemoved() {
                    // Removes every child of the ad slot.
                    findViewById<FrameLayout>(R.id.fl_express_ad).removeAllViews()
                }
            })
    }
}
