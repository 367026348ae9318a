package com.bytedance.sdk.dp.core;

/** Whether the SDK was entered from a luckycat (reward) task, and that task's key. */
public final class LuckycatManager {
    private static final LuckycatManager INSTANCE = new LuckycatManager();

    private volatile boolean mFromLuckycat;
    private volatile String mTaskKey;

    public static LuckycatManager getInstance() {
        return INSTANCE;
    }

    public boolean isFromLuckycat() {
        return mFromLuckycat;
    }

    public void setFromLuckycat(boolean fromLuckycat) {
        mFromLuckycat = fromLuckycat;
    }

    public String getTaskKey() {
        return mTaskKey;
    }

    public void setTaskKey(String taskKey) {
        mTaskKey = taskKey;
    }
}
