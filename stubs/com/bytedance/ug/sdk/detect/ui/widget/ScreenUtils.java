// Stand-in for the screen helper of the device-detect UI SDK: screen size from the DisplayMetrics.
package com.bytedance.ug.sdk.detect.ui.widget;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
