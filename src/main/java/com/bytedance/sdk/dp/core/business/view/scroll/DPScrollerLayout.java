package com.bytedance.sdk.dp.core.business.view.scroll;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical scroll container that reports each vertical move and tells whether its content has
 * been scrolled to the bottom.
 */
public class DPScrollerLayout extends NestedScrollView {

    /** Scroll states handed to the listener: moved under a finger, or moving on its own (fling). */
    public static final int SCROLL_STATE_TOUCH = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnVerticalScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    private OnVerticalScrollChangeListener listener;
    private boolean touching;

    public DPScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVerticalScrollChangeListener(OnVerticalScrollChangeListener listener) {
        this.listener = listener;
    }

    /** True when the content cannot move further up, i.e. its end is in view. */
    public boolean isScrollToBottom() {
        return !canScrollVertically(1);
    }

    /** Measures again after the content changed, so the scroll range and the bottom check follow it. */
    public void checkLayoutChange() {
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && t != oldt) {
            listener.onScrollChange(this, t, oldt, touching ? SCROLL_STATE_TOUCH : SCROLL_STATE_FLING);
        }
    }
}
