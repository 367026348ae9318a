package com.alralin.nounsdk.proguard.net;

/** Answer of a request; on failure data is the failed answer, or null when none arrived. */
public interface ApiCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg, T data);
}
