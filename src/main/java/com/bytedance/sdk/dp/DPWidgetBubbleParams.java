/*
 * Bubble params with no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetBubbleParams extends DPWidgetParam {
    public static DPWidgetBubbleParams obtain() {
        return new DPWidgetBubbleParams();
    }
}
