/*
 * Renders DramaModel items as cards in a two-column grid. createView inflates a card sized to half
 * the list width minus a 10dp gap and records that column width. bindView reuses the stored width
 * to size the cover, fills the title and info text, and loads the cover at exactly that size.
 * setRecyclerView must be called before createView.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.ContextHolder;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import com.alralin.nounsdk.proguard.delegate.ItemDelegate;
import com.alralin.nounsdk.proguard.delegate.ItemViewHolder;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.squareup.picasso.MemoryPolicy;

public class DramaVerticalItemDelegate extends ItemDelegate {
  private RecyclerView recyclerView;
  /**
   * Written by createView and read by bindView, so binding relies on a view having been created
   * after the list was measured.
   */
  private int columnWidth;

  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @Override
  public Object createView() {
    View dramaView = LayoutInflater.from(ContextHolder.getContext())
        .inflate(R.layout.ttdp_item_drama_vertical_card, recyclerView, false);
    dramaView.setLayoutParams(LayoutUtils.applyLayoutParams(dramaView.getLayoutParams(), recyclerView.getWidth(), 10, 2,
        0f));
    // For example, a 1080px list with a 30px gap gives (1080 - 30) / 2 = 525px; bindView then
    // makes the cover 525px wide and (int)(525 / 0.5625) = 933px tall.
    columnWidth = LayoutUtils.calcItemWidth(recyclerView.getWidth(), 10, 2);
    return dramaView;
  }

  @Override
  public boolean isForViewType(Object item, int position) {
    return item instanceof DramaModel;
  }

  @Override
  public void bindView(ItemViewHolder holder, Object item, int position) {
    if (holder == null || !(item instanceof DramaModel)) {
      return;
    }
    ImageView cover = (ImageView) holder.getView(R.id.ttdp_drama_cover);
    // Count 0 keeps columnWidth as the width instead of dividing it again.
    ViewGroup.LayoutParams lp = LayoutUtils
        .applyLayoutParams(cover.getLayoutParams(), columnWidth, 0, 0, 0.5625f);
    cover.setLayoutParams(lp);

    TextView title = (TextView) holder.getView(R.id.ttdp_drama_title);
    title.setMaxEms(9);

    DramaModel drama = (DramaModel) item;
    loadCover(ContextHolder.getContext(), cover, drama.coverImage, lp.width, lp.height);
    holder.setText(R.id.ttdp_drama_title, drama.title);
    holder.setText(R.id.ttdp_drama_info, String
        .format(recyclerView.getResources().getString(R.string.ttdp_drama_info),
            drama.status == 0 ? "已完结" : "未完结", drama.total));
  }

  private void loadCover(Context context, ImageView cover, String url, int width, int height) {
    // Picasso's NO_CACHE and NO_STORE policies ask that the memory cache be skipped on both lookup
    // and store.
    ImageLoader.with(context)
        .load(url).config(Bitmap.Config.RGB_565).fitCenter().size(width, height).tag("draw_video")
        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
        .into(cover);
  }
}
