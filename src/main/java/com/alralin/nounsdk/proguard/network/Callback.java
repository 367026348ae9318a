package com.alralin.nounsdk.proguard.network;

/** Answer of a request; on failure data is the failed answer, or null when none arrived. */
public interface Callback<T> {
    void onSuccess(T data);

    void onError(int code, String message, T data);
}
