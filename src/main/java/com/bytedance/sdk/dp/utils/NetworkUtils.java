/*
 * Asks the platform connectivity service whether the active network is connected; having no active
 * network counts as offline.
 */
package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Whether a network connection is up. */
    public static boolean isActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // There is no NetworkInfo when no network is active, and that case returns false.
        return info != null && info.isConnected();
    }
}
