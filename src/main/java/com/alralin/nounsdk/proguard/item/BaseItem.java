package com.alralin.nounsdk.proguard.item;

import android.view.View;

/** The one list-cell base: a piece of data, the layout that shows it, and how to bind it. */
public abstract class BaseItem<T> {
    protected T data;

    public BaseItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract int getLayoutRes();

    /** Called once when a cell view of this item's layout is created. */
    public void onViewCreated(View view) {
    }

    public abstract void bindSearchItem(DramaViewHolder holder);

    /** Called when the cell showing this item is tapped. */
    public void onItemClick(DramaViewHolder holder, int position) {
    }
}
