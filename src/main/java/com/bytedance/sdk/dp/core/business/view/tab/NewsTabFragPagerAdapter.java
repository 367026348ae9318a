package com.bytedance.sdk.dp.core.business.view.tab;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.base.e;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab strip, one per tab, as fragments in the given fragment manager. Category pages
 * come from {@link a#b(int)} and are rebuilt whenever the tabs are set; the custom tab's fragment
 * ({@link a#a()}) is kept across rebuilds and refreshed ({@link a#b()}) instead. Only the current
 * page gets the user-visible hint.
 */
public class NewsTabFragPagerAdapter extends PagerAdapter {

    /** Supplies the pages. */
    public interface a {
        /** The page of the category tab at this position. */
        e b(int position);

        /** The custom tab's fragment. */
        Fragment a();

        /** Refreshes the custom tab. */
        void b();

        /** Scrolls the custom tab to its top. */
        void c();

        /** Whether this position is the custom tab. */
        boolean a(int position);
    }

    private static final String CUSTOM = ":custom";
    private final FragmentManager manager;
    private final a pages;
    private final List<b> tabs = new ArrayList<>();
    private FragmentTransaction transaction;
    private Object primary;

    public NewsTabFragPagerAdapter(Activity activity, FragmentManager manager, a pages) {
        this.manager = manager;
        this.pages = pages;
    }

    /** Pages live in support fragments only, so a platform fragment manager gets no page fragments. */
    public NewsTabFragPagerAdapter(Activity activity, android.app.FragmentManager manager, a pages) {
        this(activity, (FragmentManager) null, pages);
    }

    /** The tab at this position, or null. */
    public b a(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /** Replaces the tabs; every category page is built again. */
    public void a(List<b> titles) {
        tabs.clear();
        tabs.addAll(titles);
        notifyDataSetChanged();
    }

    /** The tab at this position was tapped while selected. */
    public void c(int position) {
        if (pages.a(position)) {
            pages.c();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).a();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean custom = pages.a(position);
        String tag = "news_tab:" + container.getId() + (custom ? CUSTOM : ":" + position + ":" + tabs.get(position).b());
        if (manager == null) {
            return tag;
        }
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        Fragment fragment = custom ? manager.findFragmentByTag(tag) : null;
        if (fragment != null) {
            transaction.attach(fragment);
            pages.b();
        } else {
            fragment = custom ? pages.a() : pages.b(position).getFragment();
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (transaction == null) {
                transaction = manager.beginTransaction();
            }
            if (fragment.getTag() != null && fragment.getTag().endsWith(CUSTOM)) {
                transaction.detach(fragment);
            } else {
                transaction.remove(fragment);
            }
        }
        if (object == primary) {
            primary = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == primary) {
            return;
        }
        if (primary instanceof Fragment) {
            ((Fragment) primary).setMenuVisibility(false);
            ((Fragment) primary).setUserVisibleHint(false);
        }
        if (object instanceof Fragment) {
            ((Fragment) object).setMenuVisibility(true);
            ((Fragment) object).setUserVisibleHint(true);
        }
        primary = object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Fragment && ((Fragment) object).getView() == view;
    }
}
