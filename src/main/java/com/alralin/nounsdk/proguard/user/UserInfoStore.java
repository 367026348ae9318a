package com.alralin.nounsdk.proguard.user;

import java.util.HashMap;
import java.util.Map;

/** Labels of the user the host gave the SDK (e.g. "age", "gender"); sent by NetworkClient.updateUserLabel. */
public final class UserInfoStore {
    private static final UserInfoStore INSTANCE = new UserInfoStore();

    private final Map<String, Object> mValues = new HashMap<>();

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        mValues.put(key, value);
    }

    public synchronized Object get(String key) {
        return mValues.get(key);
    }

    public synchronized Map<String, Object> getAll() {
        return new HashMap<>(mValues);
    }
}
