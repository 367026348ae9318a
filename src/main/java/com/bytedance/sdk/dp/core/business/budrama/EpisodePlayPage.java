package com.bytedance.sdk.dp.core.business.budrama;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.adapter.BaseListAdapter;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import com.alralin.nounsdk.proguard.item.BaseItem;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.model.EpisodeItem;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.core.business.base.BaseContract;
import com.bytedance.sdk.dp.core.business.base.BaseMvpFragment;
import com.ss.ttvideoengine.TTVideoEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen vertical pager, one page at a time, that plays one episode on the video engine.
 * The page reports start (once per episode), pause, continue, completion, over (when an episode
 * that started is left or replaced) and buffer changes to its subclass. Playback runs only while
 * the page is shown; a tap on a page pauses or continues.
 */
public abstract class EpisodePlayPage extends BaseMvpFragment implements IDPWidget, TTVideoEngine.VideoEngineListener {

    protected final List<Object> items = new ArrayList<>();
    protected RecyclerView pager;
    protected TextView backView;
    protected TextView titleView;
    protected TextView pickView;
    protected int current = -1;
    /** Whether the current page was reached without the user's hand (first page, next after completion). */
    protected boolean autoPlay;

    private TTVideoEngine engine;
    /** The episode set on the engine, or null. */
    private EpisodeItem playing;
    private TextView hintView;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private Runnable hintAction;
    private boolean started;
    private boolean shown;

    /** Shows items, one page each; call {@link #showItems()} after changing them. */
    private final BaseListAdapter adapter = new BaseListAdapter(data -> new BaseItem<Object>(data) {
        @Override
        public int getLayoutRes() {
            return R.layout.ttdp_item_draw;
        }

        @Override
        public void bindSearchItem(DramaViewHolder holder) {
            bindPage(holder, data);
        }

        @Override
        public void onItemClick(DramaViewHolder holder, int position) {
            togglePause();
        }
    });

    /** Shows one page's data in a cell of ttdp_item_draw. */
    protected abstract void bindPage(DramaViewHolder holder, Object item);

    /** The page at position became the current one. */
    protected abstract void onPageSelected(int position);

    protected abstract void onPlayStart(EpisodeItem item);

    protected abstract void onPlayPause(EpisodeItem item);

    protected abstract void onPlayContinue(EpisodeItem item);

    protected abstract void onPlayComplete(EpisodeItem item);

    /** An episode that started was left after positionMs, percent of it played. */
    protected abstract void onPlayOver(EpisodeItem item, long positionMs, int percent);

    /** The engine's buffer reached percent of the episode. */
    protected void onBuffer(EpisodeItem item, int percent, long positionMs, long durationMs) {
    }

    /** Shows the drama's cover and title in a page. */
    protected void bindDrama(DramaViewHolder holder, DramaModel drama) {
        ImageLoader.with(getContext()).load(drama.coverImage).placeholder(R.drawable.ttdp_drama_default_cover)
                .into((ImageView) holder.getView(R.id.ttdp_drama_cover));
        holder.setText(R.id.ttdp_drama_title, drama.title);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_episode_pager;
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void setUpViews(View view) {
        pager = findViewById(R.id.ttdp_pager);
        backView = findViewById(R.id.ttdp_pager_back);
        titleView = findViewById(R.id.ttdp_pager_title);
        pickView = findViewById(R.id.ttdp_pager_pick);
        hintView = findViewById(R.id.ttdp_pager_hint);
        progressBar = findViewById(R.id.ttdp_pager_progress);
        hintView.setOnClickListener(v -> {
            if (hintAction != null) {
                hintAction.run();
            }
        });
        engine = new TTVideoEngine(getContext(), 0);
        engine.setListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View snap = newState == RecyclerView.SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
                if (snap != null) {
                    select(layoutManager.getPosition(snap), false);
                }
            }
        });
    }

    protected void showItems() {
        adapter.setItems(items);
    }

    /** Makes position the current page (scrolling to it) unless it already is. */
    protected void select(int position, boolean auto) {
        if (position == current || position < 0 || position >= items.size()) {
            return;
        }
        stopPlaying();
        hideHint();
        current = position;
        autoPlay = auto;
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != position) {
            pager.scrollToPosition(position);
        }
        onPageSelected(position);
    }

    /** Sets the episode on the engine; it plays while the page is shown. */
    protected void play(EpisodeItem item) {
        stopPlaying();
        playing = item;
        progressBar.setProgress(0);
        engine.setDirectURL(item.getVideoUrl(), item.getDuration());
        if (shown) {
            engine.play();
        }
    }

    /** Ends the playing episode; one that started is reported as over. */
    protected void stopPlaying() {
        if (playing == null) {
            return;
        }
        EpisodeItem item = playing;
        playing = null;
        long duration = engine.getDuration();
        long position = engine.getCurrentPlaybackTime();
        engine.stop();
        if (started) {
            started = false;
            onPlayOver(item, position, duration > 0 ? (int) (100 * position / duration) : 0);
        }
    }

    protected void showHint(String text, Runnable action) {
        hintView.setText(text);
        hintView.setVisibility(View.VISIBLE);
        hintAction = action;
    }

    protected void hideHint() {
        hintView.setVisibility(View.GONE);
        hintAction = null;
    }

    private void togglePause() {
        if (engine.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_PLAYING) {
            engine.pause();
        } else if (playing != null) {
            engine.play();
        }
    }

    @Override
    protected void onPageShow() {
        shown = true;
        if (playing != null) {
            engine.play();
        }
    }

    @Override
    protected void onPageHide() {
        shown = false;
        engine.pause();
    }

    @Override
    public void onDestroyView() {
        stopPlaying();
        engine.release();
        super.onDestroyView();
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
        if (playing == null) {
            return;
        }
        if (playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING) {
            if (started) {
                onPlayContinue(playing);
            } else {
                started = true;
                onPlayStart(playing);
            }
        } else if (playbackState == TTVideoEngine.PLAYBACK_STATE_PAUSED) {
            onPlayPause(playing);
        }
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
        if (playing != null) {
            onBuffer(playing, percent, engine.getCurrentPlaybackTime(), engine.getDuration());
        }
    }

    @Override
    public void onProgress(TTVideoEngine engine, int positionMs) {
        progressBar.setProgress((int) (1000L * positionMs / Math.max(1, engine.getDuration())));
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
        if (playing != null) {
            onPlayComplete(playing);
        }
    }

    @Override
    public void onError(TTVideoEngine engine, int code, String msg) {
        showHint(getResources().getString(R.string.ttdp_draw_retry), () -> {
            hideHint();
            engine.play();
        });
    }
}
