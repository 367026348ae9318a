// Stand-in for the android-gif-drawable library: lets the project's code run. Like the library's
// view, an android:src that names a GIF resource is shown through a GifDrawable.
package pl.droidsonroids.gif

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class GifImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        val src = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0) ?: 0
        if (src != 0) {
            setImageDrawable(GifDrawable(resources, src))
        }
    }
}
