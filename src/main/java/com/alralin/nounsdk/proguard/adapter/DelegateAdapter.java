package com.alralin.nounsdk.proguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.proguard.delegate.ItemDelegate;
import com.alralin.nounsdk.proguard.delegate.ItemViewHolder;
import com.alralin.nounsdk.proguard.item.BaseItem;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter driven by item delegates: each piece of data is shown by the first delegate
 * that accepts it (data no delegate accepts is left out).
 */
public abstract class DelegateAdapter extends BaseListAdapter {
    protected Context context;
    private List<ItemDelegate> delegates = new ArrayList<>();

    public DelegateAdapter() {
        super(null);
    }

    public void setDelegates(List<ItemDelegate> delegates) {
        this.delegates = delegates;
    }

    protected abstract List<ItemDelegate> createDelegates();

    @Override
    protected BaseItem<?> createItem(Object data) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(data, getItemCount())) {
                return new DelegateItem(data, i);
            }
        }
        return null;
    }

    @Override
    public DramaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder((View) delegates.get(viewType).createView());
    }

    /** A cell shown by delegate {@code index}; the index is its view type. */
    private final class DelegateItem extends BaseItem<Object> {
        private final int index;

        DelegateItem(Object data, int index) {
            super(data);
            this.index = index;
        }

        @Override
        public int getLayoutRes() {
            return index;
        }

        @Override
        public void bindSearchItem(DramaViewHolder holder) {
            delegates.get(index).bindView((ItemViewHolder) holder, data, holder.getAdapterPosition());
        }
    }
}
