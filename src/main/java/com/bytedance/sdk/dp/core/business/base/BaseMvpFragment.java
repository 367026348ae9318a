package com.bytedance.sdk.dp.core.business.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page with a presenter. When the view exists (even if a subclass builds it in its own
 * onCreateView) the page creates its presenter {@code presenter = createPresenter()}, attaches itself,
 * then runs {@code initData(arguments)}, {@code setUpViews(view)} and {@code loadData()}.
 * {@code onPageShow()} runs when the page becomes shown (resumed, visible hint set, not hidden)
 * and {@code onPageHide()} when it stops being shown.
 */
public abstract class BaseMvpFragment extends BaseFragment {
    public BaseContract.Presenter presenter;
    public View rootView;

    private boolean resumed;
    private boolean userVisible = true;
    private boolean hidden;
    private boolean shown;

    /** The layout: a layout resource id or a View. */
    protected abstract Object getLayoutId();

    /** Creates the presenter. */
    public abstract BaseContract.Presenter createPresenter();

    /** Reads the page's arguments. */
    protected abstract void initData(Bundle bundle);

    /** Sets up the page's views. */
    protected abstract void setUpViews(View view);

    /** Runs after the views are set up; pages start loading here. */
    protected void loadData() {
    }

    /** The page became shown. */
    protected void onPageShow() {
    }

    /** The page stopped being shown. */
    protected void onPageHide() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public boolean hasSupportFragment() {
        return supportFragment != null;
    }

    public Activity getActivity() {
        return supportFragment == null ? null : supportFragment.getActivity();
    }

    /** Leaves the page as the back key would. */
    protected void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = getLayoutId();
        rootView = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = view;
        }
        presenter = createPresenter();
        if (presenter != null && this instanceof BaseContract.View) {
            presenter.attachView((BaseContract.View) this);
        }
        initData(getArguments());
        setUpViews(view);
        loadData();
    }

    @Override
    public void onResume() {
        resumed = true;
        updateShown();
    }

    @Override
    public void onPause() {
        resumed = false;
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        updateShown();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void updateShown() {
        boolean now = resumed && userVisible && !hidden;
        if (now != shown) {
            shown = now;
            if (now) {
                onPageShow();
            } else {
                onPageHide();
            }
        }
    }
}
