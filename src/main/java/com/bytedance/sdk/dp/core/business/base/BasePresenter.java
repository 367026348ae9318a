package com.bytedance.sdk.dp.core.business.base;

import com.bytedance.sdk.dp.core.business.base.a.b;

/** Presenter base under the readable names: the attached view is also kept in {@code view}. */
public class BasePresenter<V extends BaseContract.View> extends f<V> implements BaseContract.Presenter {
    protected V view;

    @Override
    public void a(b v) {
        super.a(v);
        view = a;
    }

    @Override
    public void b() {
        super.b();
        view = null;
    }
}
