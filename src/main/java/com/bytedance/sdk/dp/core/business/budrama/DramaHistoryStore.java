package com.bytedance.sdk.dp.core.business.budrama;

import com.alralin.nounsdk.proguard.history.HistoryApi;
import com.alralin.nounsdk.proguard.model.DramaModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The user's watched dramas on this device, most recent first; each drama's index is its last episode. */
public final class DramaHistoryStore {
    private static final DramaHistoryStore INSTANCE = new DramaHistoryStore();

    private final LinkedList<DramaModel> mDramas = new LinkedList<>();

    public static DramaHistoryStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<DramaModel> getRecentDramas(int count) {
        return new ArrayList<>(mDramas.subList(0, Math.min(count, mDramas.size())));
    }

    /** Merges dramas given most recent first (e.g. the backend's history) into the store. */
    public synchronized void updateDramas(List<DramaModel> dramas) {
        if (dramas == null) {
            return;
        }
        for (int i = dramas.size() - 1; i >= 0; i--) {
            moveToFront(dramas.get(i));
        }
    }

    /** Records that the user watched this episode of the drama, here and on the backend. */
    public void record(DramaModel drama, int episode) {
        synchronized (this) {
            drama.index = episode;
            moveToFront(drama);
        }
        HistoryApi.record(drama.id, episode);
    }

    public synchronized void clear() {
        mDramas.clear();
    }

    private void moveToFront(DramaModel drama) {
        for (int i = 0; i < mDramas.size(); i++) {
            if (mDramas.get(i).id == drama.id) {
                mDramas.remove(i);
                break;
            }
        }
        mDramas.addFirst(drama);
    }
}
