/*
 * Pixel helpers. dip2Px multiplies dp by the density of the given context, so 16dp at density 2.0
 * gives 32.0. getScreenWidth uses a globally held context instead.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.content.Context;

import com.bytedance.sdk.dp.utils.ContextHolder;
import com.bytedance.sdk.dp.utils.DisplayUtils;

public final class UIUtils {
    private UIUtils() {
    }

    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return DisplayUtils.getScreenWidth(ContextHolder.getContext());
    }
}
