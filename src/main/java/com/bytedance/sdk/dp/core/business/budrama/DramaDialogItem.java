/*
 * Renders one episode tile in a dialog grid. onViewCreated sizes the tile to a third of the list
 * width, and bindSearchItem loads the cover, writes the episode title, rounds the corners and
 * shows or hides a lock overlay. The owner decides which episodes are locked through the
 * DramaLockChecker passed to the constructor.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.ContextHolder;
import com.bytedance.sdk.dp.utils.DisplayUtils;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import com.alralin.nounsdk.proguard.item.BaseItem;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;

public class DramaDialogItem extends BaseItem<DramaDialog.DramaDialogModel> {

  private RecyclerView recyclerView;
  private DramaLockChecker lockChecker;

  /**
   * lockChecker must be non-null, because bindSearchItem calls it on every bind without a check.
   */
  public DramaDialogItem(RecyclerView parent, @NonNull DramaDialog.DramaDialogModel data,
      DramaLockChecker lockChecker) {
    super(data);
    this.recyclerView = parent;
    this.lockChecker = lockChecker;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.ttdp_drama_dialog_item_view;
  }

  @Override
  public void onViewCreated(final View convertView) {
    super.onViewCreated(convertView);
    ViewGroup.LayoutParams params = convertView.getLayoutParams();
    if (params != null) {
      int listWidth = recyclerView.getWidth();
      if (listWidth > 0) {
        // Three columns with two 6dp gaps. For example, a 1080px list with 18px gaps gives (1080 -
        // 36) / 3 = 348px wide and (int)(348 / 0.6179775) = 563px tall. If the list has not been
        // laid out yet (width 0), the params keep their inflated size.
        params.width = (listWidth - 2 * DisplayUtils.dpToPx(6.0f)) / 3;
        params.height = (int) (params.width / 0.6179775f);
      }
      convertView.setLayoutParams(params);
    }
  }

  @Override
  public void bindSearchItem(final DramaViewHolder holder) {
    ImageView cover = (ImageView) holder.getView(R.id.ttdp_drama_cover);
    cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    ImageLoader.with(ContextHolder.getContext())
        .load(((DramaDialog.DramaDialogModel) getData()).coverUrl)
        .config(Bitmap.Config.RGB_565)
        .placeholder(R.drawable.ttdp_drama_default_cover).cache()
        .fitCenter()
        .into(cover);
    TextView title = (TextView) holder.getView(R.id.ttdp_drama_title);
    title.setText(String.format("第%s集", ((DramaDialog.DramaDialogModel) data).episode));

    View layout = holder.getView(R.id.ttdp_drama_item_layout);
    // Clipping to a 5dp rounded outline rounds the cover and the overlay together; the Rect is
    // rebuilt from the view's current size each time the outline is requested.
    layout.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), DisplayUtils.dpToPx(5));
      }
    });
    layout.setClipToOutline(true);

    View lock = holder.getView(R.id.ttdp_drama_lock_view);
    if (lockChecker.isLocked(data)) {
      lock.setVisibility(View.VISIBLE);
    } else {
      lock.setVisibility(View.GONE);
    }
  }

  public interface DramaLockChecker {
    boolean isLocked(DramaDialog.DramaDialogModel data);
  }
}
