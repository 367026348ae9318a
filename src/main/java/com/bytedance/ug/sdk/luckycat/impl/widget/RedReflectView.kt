/*
 * Draws one moving highlight. A caller steps setProgres through 0..1 and invalidates the view.
 * onDraw then paints a translucent white gradient band, a third of the view wide, at a place
 * derived from progress, clipped to the view's rounded outline.
 */
package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/** A light band that sweeps across the view at progress 0..1, clipped to a rounded rectangle. */
class RedReflectView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var roundRadius = 0f
    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clip = Path()

    fun setRoundRadius(roundRadius: Float) {
        this.roundRadius = roundRadius
        invalidate()
    }

    /** The caller invalidates after each step. */
    fun setProgres(progress: Float) {
        this.progress = progress
    }

    override fun onDraw(canvas: Canvas) {
        // At exactly 0 or 1, and outside that range, nothing is drawn, so the band never rests on
        // screen.
        if (progress <= 0f || progress >= 1f) return
        val w = width.toFloat()
        val h = height.toFloat()
        val band = w / 3
        // The band travels from just off the left edge to just off the right. With width 300 the
        // band is 100 wide, and progress 0.5 gives left = -100 + 400 × 0.5 = 100, so it spans
        // 100..200.
        val left = -band + (w + band) * progress
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, w, h), roundRadius, roundRadius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        paint.shader = LinearGradient(left, 0f, left + band, 0f, intArrayOf(0, 0x99FFFFFF.toInt(), 0), null, Shader.TileMode.CLAMP)
        canvas.drawRect(left, 0f, left + band, h, paint)
        canvas.restore()
    }
}
