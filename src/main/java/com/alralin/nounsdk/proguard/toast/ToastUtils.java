/*
 * Forwards each call unchanged to the utils package's ToastUtils.
 */
package com.alralin.nounsdk.proguard.toast;

import android.content.Context;

/** Toasts under this package's name. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        com.alralin.nounsdk.proguard.utils.ToastUtils.show(context, msg);
    }
}
