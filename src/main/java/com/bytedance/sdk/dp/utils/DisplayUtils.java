package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.res.Resources;

/** Display sizes: dp and sp to pixels, screen width. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** dp to pixels. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** sp to pixels. */
    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
