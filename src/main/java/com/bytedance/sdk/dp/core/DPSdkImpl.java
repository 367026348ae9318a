package com.bytedance.sdk.dp.core;

import android.content.Context;

import com.alralin.nounsdk.proguard.boot.TopSkitIdManager;
import com.alralin.nounsdk.proguard.net.NetRequestClient;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.utils.ContextHolder;

/** Does the work of DPSdk.init. */
public final class DPSdkImpl {
    /** The config of the last init; null before init. */
    public static DPSdkConfig sConfig;

    private DPSdkImpl() {
    }

    public static synchronized void init(Context context, DPSdkConfig config) {
        ContextHolder.setContext(context);
        NetRequestClient.setHost(config.getHost());
        sConfig = config;
        TopSkitIdManager.instance.load();
    }
}
