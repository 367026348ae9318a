package com.bytedance.sdk.dp.core.business.view.tab;

/** One page of a NewsTabFragPagerAdapter: its tab (category and title). */
public class b {
    private final NewsPagerSlidingTab.c tab;

    public b(NewsPagerSlidingTab.c tab) {
        this.tab = tab;
    }

    /** The page's category. */
    public String b() {
        return tab.a;
    }

    /** The page's title. */
    public String a() {
        return tab.b;
    }
}
