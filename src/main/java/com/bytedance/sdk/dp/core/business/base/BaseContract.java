package com.bytedance.sdk.dp.core.business.base;

/** The page framework's presenter/view pair. */
public interface BaseContract {
    /** Presenter side of the page framework: a page attaches itself when its view exists and detaches it when the view goes. */
    interface Presenter {
        /** Attaches the page's view. */
        void attachView(View view);

        /** Detaches the view; later results are dropped. */
        void detachView();
    }

    /** View side of the page framework: a page that a {@link Presenter} talks to. */
    interface View {
    }
}
