package com.alralin.nounsdk.proguard.callback;

/** Answer of a request; on failure data is the failed answer, or null when none arrived. */
public interface Callback<T> {
    void onApiSuccess(T data);

    void onApiFailure(int code, String msg, T data);
}
