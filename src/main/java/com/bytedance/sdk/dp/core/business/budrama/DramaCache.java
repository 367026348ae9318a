package com.bytedance.sdk.dp.core.business.budrama;

import com.alralin.nounsdk.proguard.model.DramaModel;
import com.bytedance.sdk.dp.DPDrama;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's drama cache: the latest known copy of every drama the backend sent, by id. */
public final class DramaCache {
    private static final DramaCache INSTANCE = new DramaCache();

    private final Map<Long, DramaModel> mDramas = new ConcurrentHashMap<>();

    public static DramaCache getInstance() {
        return INSTANCE;
    }

    /** The cached drama with this id, or null. */
    public DramaModel get(long id) {
        return mDramas.get(id);
    }

    /** Caches the drama (a plain DPDrama is kept as a DramaModel copy) and returns the cached one. */
    public DramaModel put(DPDrama drama) {
        DramaModel model = drama instanceof DramaModel ? (DramaModel) drama : DramaModel.from(drama);
        mDramas.put(model.id, model);
        return model;
    }

    public void putAll(List<? extends DPDrama> dramas) {
        for (DPDrama drama : dramas) {
            put(drama);
        }
    }
}
