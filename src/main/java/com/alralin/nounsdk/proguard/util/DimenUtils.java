/*
 * Static helper that turns a dp value into whole pixels through DisplayUtils.dpToPx.
 */
package com.alralin.nounsdk.proguard.util;

import com.bytedance.sdk.dp.utils.DisplayUtils;

public final class DimenUtils {
    private DimenUtils() {
    }

    /** dp to pixels. */
    public static int dp(float value) {
        return DisplayUtils.dpToPx(value);
    }
}
