package com.alralin.nounsdk.proguard.settings;

/** The SDK's own switches set by the host at run time. */
public final class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    /** 1 = personal recommendation on (the default), 0 = off. */
    private volatile int mPersonalRecommend = 1;

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public void setPersonalRecommend(int value) {
        mPersonalRecommend = value;
    }

    public int getPersonalRecommend() {
        return mPersonalRecommend;
    }
}
