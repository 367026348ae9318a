package com.bytedance.sdk.dp.core.business.view.tab;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab strip, one per tab, as fragments in the given fragment manager. Category
 * pages come from {@link PageProvider#getPage(int)} and are rebuilt whenever the tabs are set;
 * the custom tab's fragment ({@link PageProvider#getCustomFragment()}) is kept across rebuilds
 * and refreshed ({@link PageProvider#refreshCustomTab()}) instead. Only the current page gets the
 * user-visible hint.
 */
public class NewsTabFragPagerAdapter extends PagerAdapter {

    /** Supplies the pages. */
    public interface PageProvider {
        /** The page of the category tab at this position. */
        BaseFragment getPage(int position);

        /** The custom tab's fragment. */
        Fragment getCustomFragment();

        /** Refreshes the custom tab. */
        void refreshCustomTab();

        /** Scrolls the custom tab to its top. */
        void scrollCustomTabToTop();

        /** Whether this position is the custom tab. */
        boolean isCustomTab(int position);
    }

    private static final String CUSTOM = ":custom";
    private final FragmentManager manager;
    private final PageProvider pages;
    private final List<TabPage> tabs = new ArrayList<>();
    private FragmentTransaction transaction;
    private Object primary;

    public NewsTabFragPagerAdapter(Activity activity, FragmentManager manager, PageProvider pages) {
        this.manager = manager;
        this.pages = pages;
    }

    /** Pages live in support fragments only, so a platform fragment manager gets no page fragments. */
    public NewsTabFragPagerAdapter(Activity activity, android.app.FragmentManager manager, PageProvider pages) {
        this(activity, (FragmentManager) null, pages);
    }

    /** The tab at this position, or null. */
    public TabPage getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /** Replaces the tabs; every category page is built again. */
    public void setTabs(List<TabPage> newTabs) {
        tabs.clear();
        tabs.addAll(newTabs);
        notifyDataSetChanged();
    }

    /** The tab at this position was tapped while selected. */
    public void onTabReselected(int position) {
        if (pages.isCustomTab(position)) {
            pages.scrollCustomTabToTop();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean custom = pages.isCustomTab(position);
        String tag = "news_tab:" + container.getId() + (custom ? CUSTOM : ":" + position + ":" + tabs.get(position).getCategory());
        if (manager == null) {
            return tag;
        }
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        Fragment fragment = custom ? manager.findFragmentByTag(tag) : null;
        if (fragment != null) {
            transaction.attach(fragment);
            pages.refreshCustomTab();
        } else {
            fragment = custom ? pages.getCustomFragment() : pages.getPage(position).getFragment();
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
