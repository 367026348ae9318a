package com.alralin.nounsdk.proguard.config;

import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetParam;
import com.bytedance.sdk.dp.IDPDrawListener;

/**
 * Fills in what a caller may leave out before a widget is built from its params: the drama detail
 * config (the SDK's own "common" one), the draw listener, a known grid card style. Params of other
 * types carry nothing that can be left out and pass through unchanged.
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
        } else if (param instanceof DPWidgetGridParams) {
            DPWidgetGridParams grid = (DPWidgetGridParams) param;
            if (grid.mCardStyle != 1 && grid.mCardStyle != 2) {
                grid.mCardStyle = 1;
            }
        }
        return param;
    }

    private static DPDramaDetailConfig orDefault(DPDramaDetailConfig config) {
        return config != null ? config : DPDramaDetailConfig.obtain("common");
    }
}
