package com.bytedance.sdk.dp;

import com.alralin.nounsdk.proguard.cache.KvCache;

import java.util.Map;

/** What {@link DPSdk#init} needs: the host (base URL) of the SDK's backend. */
public class DPSdkConfig {
    private String mHost;

    /** Base URL of the backend every request goes to, e.g. "http://127.0.0.1:8080". */
    public DPSdkConfig host(String host) {
        mHost = host;
        return this;
    }

    public String getHost() {
        return mHost;
    }

    /** Settings the SDK keeps at run time (the KvCache entries, e.g. "noun_top_skit_ids"). */
    public Map<String, Object> getInternalSettings() {
        return KvCache.instance.asMap();
    }
}
