/*
 * Adapts subclasses that implement getLayoutId and bindData to the item base. The final overrides
 * forward layout lookup and binding to them, so subclasses cannot replace the base names.
 */
package com.alralin.nounsdk.proguard.adapter;

import com.alralin.nounsdk.proguard.item.DramaViewHolder;

/** The list-cell base under the names getLayoutId / bindData. */
public abstract class BaseItem<T> extends com.alralin.nounsdk.proguard.item.BaseItem<T> {
    public BaseItem(T data) {
        super(data);
    }

    public abstract int getLayoutId();

    public abstract void bindData(DramaViewHolder holder);

    @Override
    public final int getLayoutRes() {
        return getLayoutId();
    }

    @Override
    public final void bindSearchItem(DramaViewHolder holder) {
        bindData(holder);
    }
}
