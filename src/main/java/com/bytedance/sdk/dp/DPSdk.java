package com.bytedance.sdk.dp;

import android.content.Context;

import com.bytedance.sdk.dp.core.DPSdkImpl;
import com.bytedance.sdk.dp.core.DPWidgetFactoryProxy;

/** The SDK's entry: init once, then use {@link #factory()}. */
public final class DPSdk {
    private DPSdk() {
    }

    public static void init(Context context, DPSdkConfig config) {
        DPSdkImpl.init(context, config);
    }

    /** The widget factory; null before {@link #init}. */
    public static IDPWidgetFactory factory() {
        return DPSdkImpl.sConfig != null ? DPWidgetFactoryProxy.getInstance() : null;
    }
}
