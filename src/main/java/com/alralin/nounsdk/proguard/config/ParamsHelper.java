package com.alralin.nounsdk.proguard.config;

import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetParam;
import com.bytedance.sdk.dp.IDPDrawListener;

/**
 * Fills in what a caller may leave out before a widget is built from its params: the drama detail
 * config (the SDK's own "common" one) and the draw listener. Params of other types pass through
 * unchanged.
 */
public final class ParamsHelper {

    private ParamsHelper() {
    }

    public static <T extends DPWidgetParam> T prepare(T param) {
        if (param instanceof DPWidgetDrawParams) {
            DPWidgetDrawParams draw = (DPWidgetDrawParams) param;
            draw.mDetailConfig = orDefault(draw.mDetailConfig);
            if (draw.mListener == null) {
                draw.mListener = new IDPDrawListener();
            }
        } else if (param instanceof DPWidgetDramaDetailParams) {
            DPWidgetDramaDetailParams detail = (DPWidgetDramaDetailParams) param;
            detail.mDetailConfig = orDefault(detail.mDetailConfig);
        } else if (param instanceof DPWidgetDramaHomeParams) {
            DPWidgetDramaHomeParams home = (DPWidgetDramaHomeParams) param;
            home.mDetailConfig = orDefault(home.mDetailConfig);
        }
        return param;
    }

    private static DPDramaDetailConfig orDefault(DPDramaDetailConfig config) {
        return config != null ? config : DPDramaDetailConfig.obtain("common");
    }
}
