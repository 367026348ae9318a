package com.alralin.nounsdk.core.center

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Grid spacing: [spacing] between columns and between rows, [edge] outside the first and last
 * column. The column gaps are shared so every column keeps the same width.
 */
class GridSpacingDecoration(private val spacing: Int, private val edge: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        outRect.left = column * spacing / spanCount + if (column == 0) edge else 0
        outRect.right = spacing - (column + 1) * spacing / spanCount + if (column == spanCount - 1) edge else 0
        outRect.top = if (position >= spanCount) spacing else 0
    }
}
