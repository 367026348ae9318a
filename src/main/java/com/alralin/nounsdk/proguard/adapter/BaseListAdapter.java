/*
 * Keeps the data list and the cell list paired: append fills both together, so an index means the
 * same row in each. setItems and clear empty both and redraw everything, while addData notifies
 * only the appended range.
 */
package com.alralin.nounsdk.proguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.proguard.item.BaseItem;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.item.ItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The one list adapter: each piece of data becomes a cell through the factory (data the factory
 * returns null for is left out). The item's layout is the view type. A tap goes to the item and
 * then to the listener.
 */
public class BaseListAdapter extends RecyclerView.Adapter<DramaViewHolder> {
    /**
     * Read only through createItem, which subclasses may override so this factory is never
     * consulted.
     */
    private final ItemFactory factory;
    private final List<Object> datas = new ArrayList<>();
    private final List<BaseItem<?>> items = new ArrayList<>();
    private OnItemClickListener listener;

    public BaseListAdapter(ItemFactory factory) {
        this.factory = factory;
    }

    /**
     * A null return drops that data: append then adds neither it nor a cell, and the row count
     * does not grow.
     */
    protected BaseItem<?> createItem(Object data) {
        return factory.create(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; it must stay index-aligned with items for clicks to pass
     * the right data.
     */
    public List<Object> getDatas() {
        return datas;
    }

    public void setItems(List<?> list) {
        datas.clear();
        items.clear();
        append(list);
        notifyDataSetChanged();
    }

    public void addData(List<?> list) {
        // The start is taken before append. With 3 cells and 2 accepted new data, rows 3 and 4 are
        // reported as inserted (count 2); rejected data add nothing.
        int start = items.size();
        append(list);
        notifyItemRangeInserted(start, items.size() - start);
    }

    public void addItems(List<?> list) {
        addData(list);
    }

    public void addAll(List<?> list) {
        addData(list);
    }

    public void clear() {
        datas.clear();
        items.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    private void append(List<?> list) {
        for (Object data : list) {
            BaseItem<?> item = createItem(data);
            if (item != null) {
                datas.add(data);
                items.add(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two items sharing a layout share a view type, so their views are recycled between them.
        return items.get(position).getLayoutRes();
    }

    @Override
    public DramaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout resource id, inflated without attaching so that RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Only the first item found with this layout receives onViewCreated, whichever position
        // later binds the created view.
        for (BaseItem<?> item : items) {
            if (item.getLayoutRes() == viewType) {
                item.onViewCreated(view);
                break;
            }
        }
        return new DramaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DramaViewHolder holder, int position) {
        items.get(position).bindSearchItem(holder);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows may have moved since binding;
            // NO_POSITION means the holder is leaving the list.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            items.get(adapterPosition).onItemClick(holder, adapterPosition);
            if (listener != null) {
                listener.onItemClick(v, datas.get(adapterPosition), holder, adapterPosition);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // The long click is consumed only when a listener exists and returns true; otherwise
            // it falls through.
            return adapterPosition != RecyclerView.NO_POSITION && listener != null
                    && listener.onItemLongClick(v, datas.get(adapterPosition), holder, adapterPosition);
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, Object data, DramaViewHolder holder, int position);

        boolean onItemLongClick(View itemView, Object data, DramaViewHolder holder, int position);
    }
}
