/*
 * Computes grid item sizes: the width of one of count columns separated by dp gaps, and a height
 * from a width-to-height ratio.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.view.ViewGroup;

import com.bytedance.sdk.dp.utils.DisplayUtils;

public class LayoutUtils {

  public static ViewGroup.LayoutParams applyLayoutParams(ViewGroup.LayoutParams lp, int width,
      int intervalDp, int count,
      float widthToHeightPercent) {
    // A null lp or a non-positive width leaves lp unchanged. Count 0 keeps the given width, and
    // ratio 0 gives a WRAP_CONTENT height.
    if (lp != null && width > 0) {
      lp.width = (count == 0 ? width : calcItemWidth(width, intervalDp, count));
      lp.height = widthToHeightPercent == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
          : calcHeightByRatio(lp.width, widthToHeightPercent);
    }
    return lp;
  }

  public static int calcItemWidth(int width, int intervalDp, int count) {
    // count must be at least 1, and the division rounds down; for example, 1080px with a 30px gap
    // and 2 columns gives 525.
    return (width - DisplayUtils.dpToPx(intervalDp) * (count - 1)) / count;
  }

  public static int calcHeightByRatio(int width, float widthToHeightPercent) {
    return (int) (width / widthToHeightPercent);
  }
}
