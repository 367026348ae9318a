/*
 * Runs the episode pager for a feed of dramas. loadData first fetches the top drama's episodes
 * when one is set and puts that drama at the front, then starts paging the feed, whose pages are
 * appended to items. The first page that yields items selects page 0 as an automatic play.
 * Selecting a page plays the drama's first cached episode, or fetches its episodes first, and a
 * completed episode is followed by the next one of the same drama. Each playback event from the
 * base page becomes a map passed to the params' listener.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.callback.Callback;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.model.EpisodeItem;
import com.alralin.nounsdk.proguard.net.ApiCallback;
import com.alralin.nounsdk.proguard.net.ErrorCode;
import com.alralin.nounsdk.proguard.response.DramaResponse;
import com.alralin.nounsdk.proguard.response.EpisodeListResponse;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.business.budrama.DramaDataUtils;
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailLauncher;
import com.bytedance.sdk.dp.core.business.budrama.EpisodePlayPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The draw feed: the server's feed dramas one per page (the top drama first when one is given),
 * each playing its first {@code dramaFree} episodes (at least one) in turn. Playback goes to the
 * params' IDPDrawListener; the params hide the channel name, the drama info, the drama entry and
 * the close button.
 */
public class DrawWidget extends EpisodePlayPage {

    /**
     * Set by init, which must run before the view is set up, since setUpViews and every callback
     * read it.
     */
    private DPWidgetDrawParams params;
    /**
     * A random key made once per widget and sent with every episode fetch it makes.
     */
    private final String requestKey = UUID.randomUUID().toString();
    /** The fetched episodes of each drama, by drama id. */
    private final Map<Long, List<EpisodeItem>> episodes = new HashMap<>();
    /**
     * One-based feed page; it advances only on success, so a failed page is asked for again with
     * the same number.
     */
    private int feedPage = 1;
    private boolean feedLoading;
    private boolean feedHasMore = true;

    public void init(DPWidgetDrawParams params) {
        this.params = params;
    }

    @Override
    protected void setUpViews(View view) {
        super.setUpViews(view);
        backView.setText(R.string.ttdp_drama_close);
        backView.setVisibility(params.mIsHideClose ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(v -> {
            Activity activity = getActivity();
            // The host's close listener, when set, replaces finishing the activity; with neither,
            // the tap does nothing.
            if (params.mCloseListener != null) {
                params.mCloseListener.onClick(v);
            } else if (activity != null) {
                activity.finish();
            }
        });
        titleView.setText(R.string.ttdp_draw_channel);
        titleView.setVisibility(params.mIsHideChannelName ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadData() {
        if (params.mTopDramaId > 0) {
            fetchEpisodes(params.mTopDramaId, new ApiCallback<EpisodeListResponse>() {
                @Override
                public void onSuccess(EpisodeListResponse result) {
                    List<EpisodeItem> list = result.getData();
                    if (list != null && !list.isEmpty()) {
                        episodes.put(params.mTopDramaId, list);
                        // The top drama is taken from its first episode and put at index 0;
                        // loadFeed runs after both success and failure, so the feed is requested
                        // once the top drama attempt ends.
                        items.add(0, list.get(0).getDrama());
                        showItems();
                    }
                    loadFeed();
                }

                @Override
                public void onFailure(int code, String msg, @Nullable EpisodeListResponse result) {
                    loadFeed();
                }
            });
        } else {
            loadFeed();
        }
    }

    private String contentType() {
        return params.mDetailConfig.mContentType != null ? params.mDetailConfig.mContentType : "common";
    }

    private void fetchEpisodes(long dramaId, ApiCallback<EpisodeListResponse> callback) {
        // Always page 1 with a size of at least one: a dramaFree of 0 asks for 1 episode, a
        // dramaFree of 3 asks for 3.
        DramaApi.getInstance().fetchEpisodes(requestKey, dramaId, 1, Math.max(params.mDramaFree, 1), callback);
    }

    private void loadFeed() {
        if (feedLoading || !feedHasMore) {
            return;
        }
        feedLoading = true;
        DramaApi.loadDramas(contentType(), "feed_skits", null, feedPage, 10, 2, new Callback<DramaResponse>() {
            @Override
            public void onApiSuccess(DramaResponse result) {
                feedLoading = false;
                feedPage++;
                feedHasMore = result.hasMore();
                int start = items.size();
                for (DramaModel drama : result.getData()) {
                    // The top drama, already at index 0, is skipped when a feed page contains it
                    // again.
                    if (drama.id != params.mTopDramaId) {
                        items.add(drama);
                    }
                }
                showItems();
                if (current < 0 && !items.isEmpty()) {
                    hideHint();
                    select(0, true);
                }
            }

            @Override
            public void onApiFailure(int code, String msg, @Nullable DramaResponse errResp) {
                feedLoading = false;
                // The retry hint appears only when there is nothing to show; its tap calls
                // loadFeed again.
                if (items.isEmpty()) {
                    showHint(getResources().getString(R.string.ttdp_draw_retry), DrawWidget.this::loadFeed);
                }
            }
        });
    }

    @Override
    protected void bindPage(DramaViewHolder holder, Object item) {
        final DramaModel drama = (DramaModel) item;
        bindDrama(holder, drama);
        // A non-empty description wins; otherwise the text is built from status, where 0 picks the
        // first label, and the episode total.
        holder.setText(R.id.ttdp_drama_info, drama.desc != null && !drama.desc.isEmpty() ? drama.desc
                : getResources().getString(R.string.ttdp_drama_info, drama.status == 0 ? "已完结" : "未完结", drama.total));
        int infoVisibility = params.mIsHideDramaInfo ? View.GONE : View.VISIBLE;
        holder.getView(R.id.ttdp_drama_title).setVisibility(infoVisibility);
        holder.getView(R.id.ttdp_drama_info).setVisibility(infoVisibility);
        View enter = holder.getView(R.id.ttdp_draw_enter);
        enter.setVisibility(params.mIsHideDramaEnter ? View.GONE : View.VISIBLE);
        enter.setOnClickListener(v -> DramaDetailLauncher.getInstance()
                .open(drama, 0, getContext(), "mixed_feed", params.mDetailConfig));
    }

    @Override
    protected void onPageSelected(final int position) {
        final DramaModel drama = (DramaModel) items.get(position);
        // Cached episodes play at once; otherwise the list is fetched, cached and played.
        List<EpisodeItem> list = episodes.get(drama.id);
        if (list != null) {
            play(list.get(0));
        } else {
            fetchEpisodes(drama.id, new ApiCallback<EpisodeListResponse>() {
                @Override
                public void onSuccess(EpisodeListResponse result) {
                    // An empty or missing list goes down the failure path with NO_DATA, so it
                    // shows the same retry hint.
                    if (result.getData() == null || result.getData().isEmpty()) {
                        onFailure(ErrorCode.NO_DATA, "no episodes", result);
                        return;
                    }
                    episodes.put(drama.id, result.getData());
                    // The user may have moved to another page while the fetch ran; the list is
                    // still cached, but only a page that is still current plays.
                    if (current == position) {
                        play(result.getData().get(0));
                    }
                }

                @Override
                public void onFailure(int code, String msg, @Nullable EpisodeListResponse result) {
                    if (current == position) {
                        showHint(getResources().getString(R.string.ttdp_draw_retry), () -> {
                            hideHint();
                            onPageSelected(position);
                        });
                    }
                }
            });
        }
        // Prefetches when the selected page is one of the last two: with 10 items, selecting 8 or
        // 9 asks for the next page, and loadFeed's own guards drop extra calls.
        if (position >= items.size() - 2) {
            loadFeed();
        }
    }

    private Map<String, Object> map(EpisodeItem item) {
        Map<String, Object> map = DramaDataUtils.toMap(item, item.getDrama());
        map.put("req_id", item.getReqId());
        return map;
    }

    @Override
    protected void onPlayStart(EpisodeItem item) {
        params.mListener.onDPVideoPlay(map(item));
    }

    @Override
    protected void onPlayPause(EpisodeItem item) {
        params.mListener.onDPVideoPause(map(item));
    }

    @Override
    protected void onPlayContinue(EpisodeItem item) {
        params.mListener.onDPVideoContinue(map(item));
    }

    /** Plays the drama's next fetched episode, if any, on the same page. */
    @Override
    protected void onPlayComplete(EpisodeItem item) {
        params.mListener.onDPVideoCompletion(map(item));
        List<EpisodeItem> list = episodes.get(item.getDrama().id);
        // indexOf plus one: with three fetched episodes, finishing index 1 plays index 2, while
        // finishing index 2 gives 3, which is past the list, so playback stops; an item not in the
        // list gives 0 and plays nothing.
        int next = list == null ? -1 : list.indexOf(item) + 1;
        if (next > 0 && next < list.size()) {
            play(list.get(next));
        }
    }

    @Override
    protected void onPlayOver(EpisodeItem item, long positionMs, int percent) {
        Map<String, Object> map = map(item);
        // Under the duration key the listener gets the position reached when the episode was left,
        // not the episode's length.
        map.put("duration", positionMs);
        map.put("percent", percent);
        params.mListener.onDPVideoOver(map);
    }

    @Override
    protected void onBuffer(EpisodeItem item, int percent, long positionMs, long durationMs) {
        params.mListener.onDPVideoBufferChange(percent, positionMs, durationMs, map(item));
    }
}
