/*
 * Drama card params, no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetDramaCardParams extends DPWidgetParam {
    public static DPWidgetDramaCardParams obtain() {
        return new DPWidgetDramaCardParams();
    }
}
