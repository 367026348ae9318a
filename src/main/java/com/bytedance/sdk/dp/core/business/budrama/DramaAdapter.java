/*
 * Builds a delegate-based list adapter whose only delegate renders DramaModel items as vertical
 * cards, and gives that delegate the RecyclerView it inflates into and measures against.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alralin.nounsdk.proguard.adapter.DelegateAdapter;
import com.alralin.nounsdk.proguard.delegate.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

public class DramaAdapter extends DelegateAdapter {

  private DramaVerticalItemDelegate verticalItemDelegate;

  public DramaAdapter(Context context, RecyclerView recyclerView) {
    this.context = context;
    // createDelegates must run before the next line because it is what assigns
    // verticalItemDelegate; swapping the two would dereference null.
    setDelegates(createDelegates());
    verticalItemDelegate.setRecyclerView(recyclerView);
  }

  @Override
  protected List<ItemDelegate> createDelegates() {
    List<ItemDelegate> delegates = new ArrayList<>();
    verticalItemDelegate = new DramaVerticalItemDelegate();
    delegates.add(verticalItemDelegate);
    return delegates;
  }
}
