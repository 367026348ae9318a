package com.bytedance.sdk.dp.core.business.base;

import com.bytedance.sdk.dp.core.business.base.a.a;
import com.bytedance.sdk.dp.core.business.base.a.b;

/** Presenter base: holds the attached view in {@code a} (null while detached). */
public class f<V extends b> implements a {
    public V a;

    @SuppressWarnings("unchecked")
    @Override
    public void a(b view) {
        this.a = (V) view;
    }

    @Override
    public void b() {
        this.a = null;
    }
}
