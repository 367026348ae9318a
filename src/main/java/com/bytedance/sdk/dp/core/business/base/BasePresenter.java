package com.bytedance.sdk.dp.core.business.base;

/** Presenter base under the readable names: the attached view is also kept in {@code view}. */
public class BasePresenter<V extends BaseContract.View> extends AbsPresenter<V> {
    protected V view;

    @Override
    public void attachView(BaseContract.View v) {
        super.attachView(v);
        view = attachedView;
    }

    @Override
    public void detachView() {
        super.detachView();
        view = null;
    }
}
