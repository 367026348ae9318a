/*
 * Inner push params with no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetInnerPushParams extends DPWidgetParam {
    public static DPWidgetInnerPushParams obtain() {
        return new DPWidgetInnerPushParams();
    }
}
