package com.bytedance.ug.sdk.luckycat.api.callback;

/** One answer to a wallet query. Left unannotated: Kotlin callers override it with either nullability. */
public interface IGetRewardOneTimeCallback {
    void onSuccess(CurrentRewardData data);

    void onFailed(int code, String msg);
}
