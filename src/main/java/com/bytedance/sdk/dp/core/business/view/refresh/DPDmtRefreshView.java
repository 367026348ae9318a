package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.widget.ProgressBar;

/** The spinner that DPRefreshLayout2 shows above its content while pulled or refreshing. */
public class DPDmtRefreshView extends ProgressBar {
    public DPDmtRefreshView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
