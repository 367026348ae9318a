/*
 * Params taken by both createGrid and createDoubleFeed; mCardStyle picks the layout and starts on
 * grid.
 */
package com.bytedance.sdk.dp;

public class DPWidgetGridParams extends DPWidgetParam {
    /** 1 = grid, 2 = double feed. */
    public int mCardStyle = 1;

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }

    public DPWidgetGridParams cardStyle(int cardStyle) {
        mCardStyle = cardStyle;
        return this;
    }
}
