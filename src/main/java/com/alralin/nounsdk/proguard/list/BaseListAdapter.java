package com.alralin.nounsdk.proguard.list;

import com.alralin.nounsdk.proguard.item.ItemFactory;

/** The one list adapter under this package's name. */
public class BaseListAdapter extends com.alralin.nounsdk.proguard.adapter.BaseListAdapter {
    public BaseListAdapter(ItemFactory factory) {
        super(factory);
    }
}
