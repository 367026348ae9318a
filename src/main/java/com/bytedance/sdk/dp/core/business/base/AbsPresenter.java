package com.bytedance.sdk.dp.core.business.base;

/** Presenter base: holds the attached view in {@code attachedView} (null while detached). */
public class AbsPresenter<V extends BaseContract.View> implements BaseContract.Presenter {
    public V attachedView;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(BaseContract.View view) {
        this.attachedView = (V) view;
    }

    @Override
    public void detachView() {
        this.attachedView = null;
    }
}
