/*
 * News widget params, no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams extends DPWidgetParam {
    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }
}
