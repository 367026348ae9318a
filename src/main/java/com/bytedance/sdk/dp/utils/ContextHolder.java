package com.bytedance.sdk.dp.utils;

import android.content.Context;

/** The one application-context store (set by the SDK's init). */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
