/*
 * Turns each cell's adapter position into a gap along the list's axis. A horizontal
 * LinearLayoutManager puts the gaps left and right; any other layout manager puts them top and
 * bottom.
 */
package com.alralin.nounsdk.proguard.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a linear list along its orientation: {@code start} before the first item,
 * {@code space} between items, {@code end} after the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int start;
    private final int space;
    private final int end;

    public SpaceItemDecoration(int start, int space, int end) {
        this.start = start;
        this.space = space;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position, so outRect is
        // left as it came in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With start 16, space 8, end 24 and three items: position 0 gets 16 before it, positions
        // 1 and 2 get 8 before them, and position 2 also gets 24 after it. A single item gets 16
        // before and 24 after.
        int before = position == 0 ? start : space;
        int after = position == state.getItemCount() - 1 ? end : 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
