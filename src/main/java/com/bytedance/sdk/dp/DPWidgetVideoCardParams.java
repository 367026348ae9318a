/*
 * Video card params with no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetVideoCardParams extends DPWidgetParam {
    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }
}
