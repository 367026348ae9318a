package com.bytedance.sdk.dp.utils;

/** dp to pixels (same conversion as {@link v#a(float)}). */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return v.a(dp);
    }
}
