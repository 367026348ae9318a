package com.bytedance.sdk.dp.core.business.base.a;

/** Presenter side of the page framework: a page attaches itself when its view exists and detaches it when the view goes. */
public interface a {
    /** Attaches the page's view. */
    void a(b view);

    /** Detaches the view; later results are dropped. */
    void b();
}
