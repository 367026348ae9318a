package com.bytedance.sdk.dp.core.business.base;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.dp.IDPWidget;

import java.lang.reflect.ParameterizedType;

/**
 * Page with a view model instead of a presenter, on the same machinery as {@link BaseMvpFragment}: the
 * layout is {@link #getLayoutId()}, then {@link #readParams}, {@link #initView} and {@link #observeData}
 * run once the view exists. The view model is the first type argument, created with its no-arg
 * constructor.
 */
public abstract class BaseMvvmFragment<VM extends BaseViewModel, P> extends BaseMvpFragment implements IDPWidget {
    protected P params;
    protected VM viewModel;

    @SuppressWarnings("unchecked")
    public BaseMvvmFragment() {
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            viewModel = type.newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("cannot create " + type, ex);
        }
    }

    protected void readParams(Bundle data) {
    }

    protected void initView(View root) {
    }

    /** Shows or hides the loading view as the view model asks. */
    protected void observeData() {
        viewModel.progressLiveData.observe(getLifecycleOwner(), result -> {
            if (result == null) {
                return;
            }
            if (result.getData() == BaseViewModel.ProgressCommand.SHOW_PROGRESS) {
                showLoading();
            } else {
                hideLoading();
            }
        });
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected LifecycleOwner getLifecycleOwner() {
        return getFragment();
    }

    /** A view-model page has no presenter. */
    @Override
    public BaseContract.Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle bundle) {
        readParams(bundle);
    }

    @Override
    protected void setUpViews(View view) {
        initView(view);
        observeData();
    }
}
