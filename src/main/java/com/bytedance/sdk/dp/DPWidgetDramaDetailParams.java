/*
 * Fluent params for the drama detail widget: the drama, the episode to start at and the detail
 * config. Each setter returns this, so the calls chain.
 */
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams extends DPWidgetParam {
    /** The drama to show. */
    public DPDrama mDrama;
    /** The episode to start at (1-based). */
    public int mIndex = 1;
    /**
     * Null unless detailConfig is called.
     */
    public DPDramaDetailConfig mDetailConfig;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams drama(DPDrama drama) {
        mDrama = drama;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        mIndex = index;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }
}
