/*
 * Opens a drama's detail page without putting the drama or config into the intent. start stores
 * them in a static table under a new number and sends only that number. onCreate looks the number
 * up, builds a DramaDetailWidget and places its fragment in a plain FrameLayout. If the number is
 * not found, as in a new process where the static table starts empty, the activity finishes at
 * once. The entry is kept until the activity really finishes.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;

/** The page that shows a drama's detail widget, starting at the drama's last watched episode. */
public class DramaDetailActivity extends FragmentActivity {

    /** What each start asked for (drama, config, entry), by the number carried in the intent. */
    private static final SparseArray<Object[]> REQUESTS = new SparseArray<>();
    /**
     * Starts at 0, so the first request is 1. The intent default of 0 is therefore never a stored
     * key.
     */
    private static int sNextRequest;

    /**
     * The key this instance read from its intent, kept so onDestroy can drop the matching entry.
     */
    private int request;

    public static void start(Context context, DPDrama drama, @Nullable DPDramaDetailConfig config) {
        start(context, drama, config, null);
    }

    /**
     * Synchronized so that concurrent starts get distinct numbers and only one thread writes the
     * SparseArray at a time.
     */
    static synchronized void start(Context context, DPDrama drama, @Nullable DPDramaDetailConfig config,
                                   @Nullable String enterFrom) {
        int request = ++sNextRequest;
        REQUESTS.put(request, new Object[]{drama, config, enterFrom});
        Intent intent = new Intent(context, DramaDetailActivity.class).putExtra("request", request);
        // A context that is not an activity can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The widget's fragment cannot be rebuilt from saved state, so none is restored; a new one is added.
        super.onCreate(null);
        request = getIntent().getIntExtra("request", 0);
        Object[] args = REQUESTS.get(request);
        if (args == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        // The container needs an id so the fragment transaction below can replace into it.
        root.setId(R.id.ttdp_drama_detail_container);
        setContentView(root);
        DPDrama drama = (DPDrama) args[0];
        DramaDetailWidget widget = (DramaDetailWidget) DramaDetailWidget.create(DPWidgetDramaDetailParams.obtain()
                .drama(drama).index(drama.index).detailConfig((DPDramaDetailConfig) args[1]));
        widget.setEnterFrom((String) args[2]);
        getSupportFragmentManager().beginTransaction().replace(root.getId(), widget.getFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy that is not a finish, such as a configuration change, keeps the entry so the
        // recreated activity can find it again.
        if (isFinishing()) {
            REQUESTS.remove(request);
        }
    }
}
