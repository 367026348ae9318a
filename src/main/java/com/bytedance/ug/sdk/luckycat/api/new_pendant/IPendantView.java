package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.view.View;

/** A pendant shown on a page; getView() is the view the page adds to its pendant slot. */
public interface IPendantView {
    View getView();
}
