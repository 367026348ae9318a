/*
 * Params for the drama home widget. They carry only an optional detail config, which stays null
 * until detailConfig is called.
 */
package com.bytedance.sdk.dp;

public class DPWidgetDramaHomeParams extends DPWidgetParam {
    public DPDramaDetailConfig mDetailConfig;

    public static DPWidgetDramaHomeParams obtain() {
        return new DPWidgetDramaHomeParams();
    }

    public DPWidgetDramaHomeParams detailConfig(DPDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }
}
