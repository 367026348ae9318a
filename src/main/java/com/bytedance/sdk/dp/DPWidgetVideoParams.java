/*
 * Video params with no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetVideoParams extends DPWidgetParam {
    public static DPWidgetVideoParams obtain() {
        return new DPWidgetVideoParams();
    }
}
