/*
 * Static helper that shows a message as a short toast on the given context.
 */
package com.alralin.nounsdk.proguard.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    /** Shows a short toast. */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
