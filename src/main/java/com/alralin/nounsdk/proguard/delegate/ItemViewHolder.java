package com.alralin.nounsdk.proguard.delegate;

import android.view.View;

import com.alralin.nounsdk.proguard.item.DramaViewHolder;

/** The list-cell holder as handed to item delegates. */
public class ItemViewHolder extends DramaViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
