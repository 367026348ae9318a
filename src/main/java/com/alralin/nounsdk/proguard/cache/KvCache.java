package com.alralin.nounsdk.proguard.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Run-time key/value settings of the SDK; DPSdkConfig.getInternalSettings() is this map. */
public final class KvCache {
    public static final KvCache instance = new KvCache();

    private final Map<String, Object> mValues = Collections.synchronizedMap(new HashMap<String, Object>());

    private KvCache() {
    }

    public void put(String key, Object value) {
        mValues.put(key, value);
    }

    /** The live map behind this cache. */
    public Map<String, Object> asMap() {
        return mValues;
    }
}
