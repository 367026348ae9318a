package com.bytedance.sdk.dp.core.business.budrama;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alralin.nounsdk.proguard.model.DramaModel;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.utils.ContextHolder;

/** Opens a drama: through the detail config's enter delegate when one is set, else on the detail page. */
public final class DramaDetailLauncher {

    private static final DramaDetailLauncher INSTANCE = new DramaDetailLauncher();

    private DramaDetailLauncher() {
    }

    public static DramaDetailLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * @param from      handed to the enter delegate as its entry code
     * @param context   null means the application context
     * @param enterFrom the entry as DramaEventTracker names it (null: a category)
     */
    public void open(DramaModel drama, int from, @Nullable Context context, @Nullable String enterFrom,
                     @Nullable DPDramaDetailConfig config) {
        Context ctx = context != null ? context : ContextHolder.getContext();
        if (config != null && config.mEnterDelegate != null) {
            config.mEnterDelegate.onEnter(ctx, drama, from);
        } else {
            DramaDetailActivity.start(ctx, drama, config, enterFrom);
        }
    }
}
