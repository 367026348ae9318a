// Stand-in for the android-gif-drawable library (its GIF decoder is native code built for
// Android devices, which cannot load here): lets the project's code run. It shows the GIF's first
// frame, decoded by the platform, and keeps the loop count it is given.
package pl.droidsonroids.gif

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class GifDrawable(res: Resources, id: Int) : Drawable() {
    private val bitmap: Bitmap? = BitmapFactory.decodeResource(res, id)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** How many times the animation plays; 0 = forever. */
    var loopCount = 0

    override fun draw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, null, bounds, paint) }
    }

    override fun getIntrinsicWidth() = bitmap?.width ?: -1

    override fun getIntrinsicHeight() = bitmap?.height ?: -1

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
