/*
 * Lets the user pull one content view down to start a refresh, unless a view under the finger can
 * still scroll up. onInterceptTouchEvent and onTouchEvent both run handle, so the layout takes the
 * gesture from its children as soon as a downward drag starts. moveTo is the one place that shifts
 * the content and places the refresh view, and pull holds the current shift for setRefreshView and
 * the release check. While refreshing, touches pass through untouched until setRefreshing(false)
 * moves the content back to 0.
 */
package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull to refresh around one content view: dragging down where nothing under the finger can scroll
 * up moves the content down (at half the finger's speed); releasing past the pull-to-refresh height
 * starts refreshing (the content rests at the refresh height, the refresh view shows, the listener
 * runs) until setRefreshing(false).
 */
public class DPRefreshLayout2 extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private View refreshView;
    private OnRefreshListener listener;
    private int refreshHeight;
    private int pullToRefreshHeight;
    private int refreshOffset;
    private boolean refreshing;
    private boolean dragging;
    /**
     * Decided on the down event: if a child can scroll up under the finger, that child keeps the
     * whole gesture.
     */
    private boolean blocked;
    private float downX;
    private float downY;
    private float pull;

    public DPRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Where the content rests while refreshing. */
    public void setRefreshHeight(int height) {
        refreshHeight = height;
    }

    /** How far the content must be pulled to start a refresh. */
    public void setPullToRefreshHeight(int height) {
        pullToRefreshHeight = height;
    }

    /** How far above the content's top edge the refresh view's centre sits. */
    public void setRefreshOffset(int offset) {
        refreshOffset = offset;
    }

    public void setRefreshView(View view) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        moveTo(pull);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        moveTo(refreshing ? refreshHeight : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handle(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Claiming the down event when no child took it keeps the later move and up events coming
        // to this layout.
        return handle(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean handle(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                blocked = canScrollUp(this, downX, downY);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag starts only once the finger has moved further down than the touch slop,
                // and more down than sideways.
                if (!dragging && !blocked && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                }
                if (dragging) {
                    // The content follows at half speed after the slop: dy 100 and slop 16 give a
                    // pull of 42. Moving back above the start clamps the pull at 0.
                    moveTo(Math.max(0f, (dy - touchSlop) / 2f));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // With the default pull-to-refresh height of 0, any finished drag starts a
                // refresh.
                if (pull >= pullToRefreshHeight) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return dragging;
        }
    }

    private void moveTo(float y) {
        pull = y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView) {
                child.setTranslationY(y);
            }
        }
        if (refreshView != null) {
            refreshView.setVisibility(y > 0 ? VISIBLE : GONE);
            // Puts the refresh view's centre refreshOffset above the content's shifted top: pull
            // 42, offset 20 and a 40 px tall view give 42 - 20 - 20 = 2. Before the view is
            // measured, its height counts as 0.
            refreshView.setTranslationY(y - refreshOffset - refreshView.getMeasuredHeight() / 2f);
        }
    }

    /** Whether any view under the point (in v's coordinates) can still scroll up. */
    private boolean canScrollUp(View v, float x, float y) {
        // The layout itself is skipped, so only its descendants count as scrollers.
        if (v != this && v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are checked last to first, so the child drawn on top comes first. The point
            // is moved into each child's coordinates by adding the parent's scroll and taking off
            // the child's position.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child != refreshView && child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight() && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
