/*
 * A ring progress view. onDraw paints a faint full track and, only when maxProgress is above zero,
 * a red arc from twelve o'clock. Both setters redraw at once.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top by progress / maxProgress. */
class CircleProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var progress = 0f
    private var maxProgress = 0
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is a twelfth of the width, and the rect is inset by half a stroke so the ring
        // stays inside the view. A 120 px width gives a 10 px stroke.
        val stroke = width / 12f
        paint.strokeWidth = stroke
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.color = 0x40C35C21
        canvas.drawArc(rect, 0f, 360f, false, paint)
        if (maxProgress > 0) {
            paint.color = 0xFFEE342A.toInt()
            // Progress is clamped to 0..1, so 30 of 60 sweeps 180 degrees and anything past the
            // maximum draws a full ring.
            canvas.drawArc(rect, -90f, 360f * (progress / maxProgress).coerceIn(0f, 1f), false, paint)
        }
    }
}
