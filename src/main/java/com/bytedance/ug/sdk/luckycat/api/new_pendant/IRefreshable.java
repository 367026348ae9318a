package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/** A pendant that reloads its data when its page comes back (onResume). */
public interface IRefreshable {
    void refresh();
}
