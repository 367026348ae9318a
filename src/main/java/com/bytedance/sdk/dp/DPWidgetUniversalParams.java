/*
 * Universal video params, no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetUniversalParams extends DPWidgetParam {
    public static DPWidgetUniversalParams obtain() {
        return new DPWidgetUniversalParams();
    }
}
