package com.alralin.nounsdk.proguard.util;

import com.bytedance.sdk.dp.DPWidgetDramaHomeParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.DPSdkImpl;

/** Whether a widget can be built from its params: the SDK is initialised and the numbers make sense. */
public final class ParamsValidator {

    private ParamsValidator() {
    }

    public static boolean isValid(DPWidgetDrawParams params) {
        return DPSdkImpl.sConfig != null && params.mAdOffset >= 0 && params.mDramaFree >= 0;
    }

    public static boolean isValid(DPWidgetDramaHomeParams params) {
        return DPSdkImpl.sConfig != null;
    }
}
