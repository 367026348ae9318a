/*
 * Text chain params with no fields of their own; obtain makes a new instance.
 */
package com.bytedance.sdk.dp;

public class DPWidgetTextChainParams extends DPWidgetParam {
    public static DPWidgetTextChainParams obtain() {
        return new DPWidgetTextChainParams();
    }
}
