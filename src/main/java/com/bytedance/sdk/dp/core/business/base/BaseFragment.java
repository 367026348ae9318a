package com.bytedance.sdk.dp.core.business.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.utils.ContextHolder;

/**
 * A page that lives in a support Fragment ({@code supportFragment}, created on demand by {@link #getFragment()}).
 * The fragment forwards its lifecycle to the page's methods of the same names.
 * {@code platformFragment} is the platform-Fragment slot; pages here always run in the support fragment.
 */
public abstract class BaseFragment {
    public Fragment supportFragment;
    public android.app.Fragment platformFragment;

    public Fragment getFragment() {
        if (supportFragment == null) {
            HostFragment host = new HostFragment();
            host.page = this;
            supportFragment = host;
        }
        return supportFragment;
    }

    /** The fragment's context once attached, else the application context (so it is usable while the page is built). */
    public Context getContext() {
        Context context = supportFragment == null ? null : supportFragment.getContext();
        return context != null ? context : ContextHolder.getContext();
    }

    public Bundle getArguments() {
        return supportFragment == null ? null : supportFragment.getArguments();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDetach() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    /** The support fragment that hosts a page. */
    public static class HostFragment extends Fragment {
        BaseFragment page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return page.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            page.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            page.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            page.onPause();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            page.onDestroyView();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            page.onDetach();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            page.setUserVisibleHint(isVisibleToUser);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            page.onHiddenChanged(hidden);
        }
    }
}
