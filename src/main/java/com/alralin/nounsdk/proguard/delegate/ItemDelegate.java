package com.alralin.nounsdk.proguard.delegate;

/** One kind of cell in a {@code DelegateAdapter}: which data it shows, its view, and how to bind it. */
public abstract class ItemDelegate {
    /** The cell view. */
    public abstract Object createView();

    public abstract boolean isForViewType(Object item, int position);

    public abstract void bindView(ItemViewHolder holder, Object item, int position);
}
