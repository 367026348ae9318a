/*
 * A bottom-anchored dialog that keeps the drama, lock checker and pick listener from its
 * constructor and builds everything in onCreate. It fills a grid with one DramaDialogModel per
 * episode number, and each model is wrapped by a DramaDialogItem that gets the same lock checker.
 * A tap on any cell closes the dialog and passes that cell's episode to the listener.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.adapter.BaseListAdapter;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.model.DramaModel;

import java.util.ArrayList;
import java.util.List;

/** The episode picker of a drama: every episode in a three-column grid, locked ones badged; a tap picks it. */
public class DramaDialog extends Dialog {

    /** One episode cell of the picker. */
    public static class DramaDialogModel {
        /**
         * Every cell built in onCreate carries the drama's own cover, so all cells share one
         * image.
         */
        public String coverUrl;
        /**
         * One-based: the first cell holds 1 and the last holds drama.total, and this is the number
         * handed to onPick.
         */
        public int episode;

        public DramaDialogModel(String coverUrl, int episode) {
            this.coverUrl = coverUrl;
            this.episode = episode;
        }
    }

    public interface OnEpisodePickListener {
        void onPick(int episode);
    }

    private final DramaModel drama;
    private final DramaDialogItem.DramaLockChecker lockChecker;
    private final OnEpisodePickListener listener;

    public DramaDialog(Context context, DramaModel drama, DramaDialogItem.DramaLockChecker lockChecker,
                       OnEpisodePickListener listener) {
        super(context);
        this.drama = drama;
        this.lockChecker = lockChecker;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdp_dialog_drama);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and wrapped height, together with bottom gravity, pin the dialog to the
            // lower edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.ttdp_drama_dialog_title)).setText(drama.title + " · "
                + getContext().getString(R.string.ttdp_drama_pick, drama.total));
        findViewById(R.id.ttdp_drama_dialog_close).setOnClickListener(v -> dismiss());
        final RecyclerView list = findViewById(R.id.ttdp_drama_dialog_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The factory casts each item to DramaDialogModel, so only such models may be set on this
        // adapter.
        BaseListAdapter adapter = new BaseListAdapter(
                data -> new DramaDialogItem(list, (DramaDialogModel) data, lockChecker));
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, DramaViewHolder holder, int position) {
                // The dialog closes before the listener runs, so whatever the listener opens
                // appears with the picker already gone.
                dismiss();
                listener.onPick(((DramaDialogModel) data).episode);
            }

            @Override
            public boolean onItemLongClick(View itemView, Object data, DramaViewHolder holder, int position) {
                return false;
            }
        });
        List<DramaDialogModel> models = new ArrayList<>();
        // Episodes run from 1 to total inclusive: a total of 4 gives cells 1, 2, 3 and 4, and a
        // total of zero or less gives an empty grid.
        for (int i = 1; i <= drama.total; i++) {
            models.add(new DramaDialogModel(drama.coverImage, i));
        }
        adapter.setItems(models);
        list.setAdapter(adapter);
    }
}
