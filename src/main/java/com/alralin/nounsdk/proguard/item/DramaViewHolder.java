/*
 * Caches child views by id in a SparseArray, so findViewById runs once per id per holder. setText
 * uses that same lookup.
 */
package com.alralin.nounsdk.proguard.item;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** The one list-cell holder: finds (and remembers) the cell's child views by id. */
public class DramaViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public DramaViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id caches null, so the search repeats on every call. setText throws if the id
        // is absent or is not a TextView.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }
}
