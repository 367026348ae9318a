/*
 * Plays one drama's episodes page by page. DrawPresenter loads episodes around a target, and
 * onEpisodesLoaded then replaces the list (a jump), appends to it (load more) or prepends to it
 * (earlier episodes). Selecting a page updates the title and picker, then either plays the episode
 * or, if it is locked, shows an unlock hint. The current index, advancePending and the
 * process-wide UNLOCKED set tie load results to playback, so a completed last episode waits for
 * the next load and plays it when it arrives.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.config.ParamsHelper;
import com.alralin.nounsdk.proguard.item.DramaViewHolder;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.model.EpisodeItem;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.core.business.base.BaseContract;
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward;
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockDialogActivity;
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockModel;
import com.bytedance.ug.sdk.luckycat.impl.drama.RewardHolder;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The episodes of one drama, one per page, through DrawPresenter's window: the start episode and
 * its neighbours first, more at the end, earlier ones at the start, and the next drama after the
 * last episode when infinite scroll is on. Playback events go to DramaEventTracker. Episodes past
 * the config's free count are locked until unlocked (lock-count at a time) through the unlock
 * dialog; the picker dialog jumps to any episode.
 */
public class DramaDetailWidget extends EpisodePlayPage implements DramaSearchContract.SearchView {

    /** Used when the config says -1 (the default). */
    static final int DEFAULT_FREE = 5;
    /**
     * Number of episodes one unlock opens when the config's lock count is 0 or less.
     */
    static final int DEFAULT_LOCK = 2;
    /** Unlocked episodes as "dramaId:episode", for this process. */
    private static final Set<String> UNLOCKED = new HashSet<>();

    private final DPWidgetDramaDetailParams params;
    /**
     * Created here rather than in createPresenter so the constructor can configure it;
     * createPresenter then returns this same instance.
     */
    private final DrawPresenter presenter = new DrawPresenter();
    private final DramaEventTracker tracker = new DramaEventTracker();
    private DramaModel drama;
    /** The episode a jump should land on. */
    private int targetEpisode;
    /** Set when the last episode completed and the next page should play once it arrives. */
    private boolean advancePending;
    private String enterFrom = "category";

    private DramaDetailWidget(DPWidgetDramaDetailParams params) {
        this.params = params;
        if (params.mDrama != null) {
            // A plain DPDrama is cached and the cached DramaModel copy is used, so later lookups
            // by id see the same object.
            drama = params.mDrama instanceof DramaModel ? (DramaModel) params.mDrama : DramaCache.getInstance().put(params.mDrama);
        }
        // An index below 1, such as 0 or -1, starts at episode 1.
        targetEpisode = Math.max(params.mIndex, 1);
        presenter.setParams(params);
        presenter.setDrama(drama);
        presenter.setRequestKey(UUID.randomUUID().toString());
    }

    public static IDPWidget create(@Nullable DPWidgetDramaDetailParams params) {
        // A null params becomes a default obtain() before it is prepared.
        return new DramaDetailWidget(ParamsHelper.prepare(params != null ? params : DPWidgetDramaDetailParams.obtain()));
    }

    /** The entry the page was opened from, as DramaEventTracker names it (null keeps "category"). */
    void setEnterFrom(@Nullable String enterFrom) {
        if (enterFrom != null) {
            this.enterFrom = enterFrom;
        }
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return presenter;
    }

    @Override
    protected void setUpViews(View view) {
        super.setUpViews(view);
        backView.setOnClickListener(v -> goBack());
        pickView.setOnClickListener(v -> showPicker());
        // Runs when the view is built, which is after DramaDetailActivity has called setEnterFrom,
        // so the tracker gets the real entry.
        tracker.setTrackingParams("drama_detail", "skit_detail", enterFrom, null, null, "drama_detail");
    }

    @Override
    protected void loadData() {
        // Without a drama there is nothing to load; the page only shows the empty hint.
        if (drama == null) {
            showHint(getResources().getString(R.string.ttdp_drama_none), null);
            return;
        }
        presenter.loadAround(targetEpisode);
    }

    @Override
    public void onEpisodesLoaded(int code, boolean jump, boolean loadMore, List episodes, boolean isNextDrama,
                                 DramaModel loaded) {
        // A failed or empty load cancels any pending advance. The retry hint appears only for an
        // error while nothing is shown; an empty success leaves the current list as it is.
        if (code != 0 || episodes == null || episodes.isEmpty()) {
            advancePending = false;
            if (code != 0 && items.isEmpty()) {
                showHint(getResources().getString(R.string.ttdp_draw_retry), () -> presenter.loadAround(targetEpisode));
            }
            return;
        }
        if (loaded != null) {
            drama = loaded;
        }
        if (jump) {
            // Playback starts automatically when the load follows a completed last episode or when
            // this is the first list.
            boolean auto = advancePending || items.isEmpty();
            items.clear();
            items.addAll(episodes);
            showItems();
            current = -1;
            // A next drama lands on its first loaded episode. If the target is not in the list,
            // positionOf gives -1 and the first item is chosen; for example, target 7 in a list of
            // episodes 1 to 5 selects position 0.
            int target = isNextDrama ? ((EpisodeItem) episodes.get(0)).getEpisode() : targetEpisode;
            select(Math.max(positionOf(target), 0), auto);
            advancePending = false;
        } else if (loadMore) {
            // The old size is the index of the first new item; with 10 items, the new ones start
            // at 10.
            int start = items.size();
            items.addAll(episodes);
            showItems();
            if (advancePending) {
                advancePending = false;
                select(start, true);
            }
        } else {
            items.addAll(0, episodes);
            showItems();
            // Prepending shifts the current page by the number added, so with current 0 and 5
            // episodes prepended it becomes 5 and the same episode stays on screen.
            current += episodes.size();
            pager.scrollToPosition(current);
        }
    }

    /**
     * Linear search by episode number; returns -1 if that episode is not loaded.
     */
    private int positionOf(int episode) {
        for (int i = 0; i < items.size(); i++) {
            if (((EpisodeItem) items.get(i)).getEpisode() == episode) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void bindPage(DramaViewHolder holder, Object item) {
        EpisodeItem episode = (EpisodeItem) item;
        bindDrama(holder, episode.getDrama());
        holder.setText(R.id.ttdp_drama_info, getResources().getString(R.string.ttdp_drama_episode, episode.getEpisode()));
        holder.getView(R.id.ttdp_draw_enter).setVisibility(View.GONE);
    }

    @Override
    protected void onPageSelected(int position) {
        EpisodeItem item = (EpisodeItem) items.get(position);
        titleView.setText(drama.title + " " + getResources().getString(R.string.ttdp_drama_episode, item.getEpisode()));
        pickView.setVisibility(View.VISIBLE);
        pickView.setText(getResources().getString(R.string.ttdp_drama_pick, drama.total));
        tracker.setEpisodeInfo(params.mDetailConfig.mContentType, item.getEpisode(), drama.total);
        // A locked episode shows the unlock hint instead of playing.
        if (isLocked(item.getEpisode())) {
            showHint(getResources().getString(R.string.ttdp_drama_locked) + " · "
                    + getResources().getString(R.string.ttdp_drama_unlock), () -> unlock(item));
        } else {
            play(item);
        }
        // At most one neighbour load starts per selection. A one-item list tries the next load
        // first and asks for earlier episodes only when there is no next.
        if (position == items.size() - 1 && presenter.hasNext()) {
            presenter.loadMore(true);
        } else if (position == 0 && presenter.hasPrevious()) {
            presenter.loadPrevious();
        }
    }

    /**
     * With the default free count of 5, episode 6 is locked until "id:6" is in UNLOCKED. A config
     * value of 0 locks every episode from 1.
     */
    boolean isLocked(int episode) {
        DPDramaDetailConfig config = params.mDetailConfig;
        int free = config.mFreeSet >= 0 ? config.mFreeSet : DEFAULT_FREE;
        return episode > free && !UNLOCKED.contains(drama.id + ":" + episode);
    }

    /** Opens the unlock dialog; a success unlocks this episode and the following ones up to the lock count. */
    private void unlock(final EpisodeItem item) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The success loop unlocks the chosen episode and the count−1 after it; episode 6 with
        // count 2 unlocks 6 and 7.
        final int count = params.mDetailConfig.mLockSet > 0 ? params.mDetailConfig.mLockSet : DEFAULT_LOCK;
        RewardHolder.get().setGoRewardCallback(new RewardHolder.GoRewardCallback() {
            @Override
            public void onSuccess(JSONObject data, JSONObject extra) {
                for (int i = 0; i < count; i++) {
                    UNLOCKED.add(item.getDrama().id + ":" + (item.getEpisode() + i));
                }
                tracker.trackUnlock(item);
                // Plays only if the unlocked item is still the current page; otherwise the unlock
                // just waits in UNLOCKED until that page is selected.
                if (current >= 0 && items.get(current) == item) {
                    hideHint();
                    play(item);
                }
            }

            // A failure leaves the episode locked and the hint in place.
            @Override
            public void onFail(int code, String msg) {
            }
        });
        DramaUnlockDialogActivity.Companion.launch(activity,
                new DramaUnlockModel("drama_unlock", "drama_unlock",
                        Collections.singletonList(new Reward("drama", count, "")), null, false, null),
                count, false);
    }

    private void showPicker() {
        if (drama == null || getActivity() == null) {
            return;
        }
        // A loaded episode is selected directly without autoplay. Otherwise the target is
        // remembered and loaded, and the result arrives as a jump in onEpisodesLoaded.
        new DramaDialog(getActivity(), drama, data -> isLocked(data.episode), episode -> {
            int position = positionOf(episode);
            if (position >= 0) {
                select(position, false);
            } else {
                targetEpisode = episode;
                presenter.loadAround(episode);
            }
        }).show();
    }

    @Override
    protected void onPlayStart(EpisodeItem item) {
        tracker.resetPlayState();
        tracker.trackPlayStart(item, autoPlay);
        // Every play start, including replays, records this episode as the drama's latest in the
        // history store.
        DramaHistoryStore.getInstance().record(item.getDrama(), item.getEpisode());
    }

    @Override
    protected void onPlayPause(EpisodeItem item) {
        tracker.trackPlayPause(item);
    }

    @Override
    protected void onPlayContinue(EpisodeItem item) {
        tracker.trackPlayContinue(item);
    }

    @Override
    protected void onPlayComplete(EpisodeItem item) {
        // If the next episode is already loaded, it is selected with autoplay. Otherwise the load
        // that follows handles the advance, through the loadMore or jump branch of
        // onEpisodesLoaded.
        if (current < items.size() - 1) {
            select(current + 1, true);
        } else {
            advancePending = true;
            presenter.loadMore(false);
        }
    }

    @Override
    protected void onPlayOver(EpisodeItem item, long positionMs, int percent) {
        tracker.trackPlayOver(item, autoPlay, positionMs, percent);
    }
}
