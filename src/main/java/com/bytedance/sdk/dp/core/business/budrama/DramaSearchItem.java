/*
 * Binds one drama search result row: it loads the cover into a rounded image view, then fills the
 * title, a status-and-episode-count line and the description from the DramaModel.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.utils.ContextHolder;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import com.alralin.nounsdk.proguard.item.BaseItem;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.model.DramaModel;

import java.util.Locale;

public class DramaSearchItem extends BaseItem<DramaModel> {

  public DramaSearchItem(DramaModel data) {
    super(data);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.ttdp_item_drama_search;
  }

  @Override
  public void bindSearchItem(DramaViewHolder holder) {
    DPRoundImageView cover = (DPRoundImageView) holder.getView(R.id.ttdp_drama_cover);
    TextView title = (TextView) holder.getView(R.id.ttdp_drama_title);
    TextView info = (TextView) holder.getView(R.id.ttdp_drama_info);
    TextView desc = (TextView) holder.getView(R.id.ttdp_drama_desc);

    ImageLoader.with(ContextHolder.getContext())
        .load(((DramaModel) getData()).coverImage)
        .config(Bitmap.Config.RGB_565)
        .cache()
        .fitCenter()
        .placeholder(R.drawable.ttdp_image_place_holder)
        .tag("draw_video")
        .into(cover);
    title.setText(((DramaModel) getData()).title);
    String statusText;
    // Only status 0 selects the finished label; every other value, including unknown ones, shows
    // the unfinished label.
    if (((DramaModel) getData()).status == 0) {
      statusText = "已完结";
    } else {
      statusText = " 未完结";
    }
    // Locale.getDefault() formats the %d count, so the digits follow the default locale. For
    // example, status 0 and total 80 give the finished label followed by the episode-count text
    // containing 80.
    info.setText(String.format(Locale.getDefault(), "%s共%d集", statusText, ((DramaModel) getData()).total));
    desc.setText(((DramaModel) getData()).desc);
  }
}
