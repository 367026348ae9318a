/*
 * Banner widget params with no fields of their own; obtain returns a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetBannerParams extends DPWidgetParam {
    public static DPWidgetBannerParams obtain() {
        return new DPWidgetBannerParams();
    }
}
