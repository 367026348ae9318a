package com.bytedance.sdk.dp.core.business.base;

/** Readable names of the page framework's presenter/view pair ({@code a.a} / {@code a.b}). */
public interface BaseContract {
    interface Presenter extends com.bytedance.sdk.dp.core.business.base.a.a {
    }

    interface View extends com.bytedance.sdk.dp.core.business.base.a.b {
    }
}
