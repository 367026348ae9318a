package com.bytedance.sdk.dp.core.business.view.tab;

/** One page of a NewsTabFragPagerAdapter: its tab (category and title). */
public class TabPage {
    private final NewsPagerSlidingTab.Tab tab;

    public TabPage(NewsPagerSlidingTab.Tab tab) {
        this.tab = tab;
    }

    /** The page's category. */
    public String getCategory() {
        return tab.category;
    }

    /** The page's title. */
    public String getTitle() {
        return tab.title;
    }
}
