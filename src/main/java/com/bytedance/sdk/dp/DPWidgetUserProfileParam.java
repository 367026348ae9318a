/*
 * Params for the user profile widget: a page type, which defaults to the drama history page and
 * has no other value, plus an optional detail config. A new instance comes from get, not obtain.
 */
package com.bytedance.sdk.dp;

public class DPWidgetUserProfileParam extends DPWidgetParam {
    public enum PageType {
        USER_DRAMA_HISTORY_PAGE
    }

    public PageType mPageType = PageType.USER_DRAMA_HISTORY_PAGE;
    public DPDramaDetailConfig mDetailConfig;

    public static DPWidgetUserProfileParam get() {
        return new DPWidgetUserProfileParam();
    }

    public DPWidgetUserProfileParam pageType(PageType pageType) {
        mPageType = pageType;
        return this;
    }

    public DPWidgetUserProfileParam dramaDetailConfig(DPDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }
}
