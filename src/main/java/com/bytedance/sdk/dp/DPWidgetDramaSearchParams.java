/*
 * Params for the drama search widget. They hold whether matching is fuzzy, false by default, and
 * an optional detail config. Both setters return this, so the calls chain.
 */
package com.bytedance.sdk.dp;

public class DPWidgetDramaSearchParams extends DPWidgetParam {
    /** true: fuzzy search (partial titles match); false: precise search. */
    public boolean isFuzzy;
    public DPDramaDetailConfig mDetailConfig;

    public static DPWidgetDramaSearchParams obtain() {
        return new DPWidgetDramaSearchParams();
    }

    public DPWidgetDramaSearchParams isFuzzy(boolean fuzzy) {
        isFuzzy = fuzzy;
        return this;
    }

    public DPWidgetDramaSearchParams detailConfig(DPDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }
}
