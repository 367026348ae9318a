/*
 * A fluent holder of the host user's id and token, handed to notifyUserInfo. toString prints only
 * the id, so the token never appears in its string form.
 */
package com.bytedance.sdk.dp;

/** The host app's signed-in user. */
public class DPUser {
    private long mUserId;
    private String mToken;

    public long getUserId() {
        return mUserId;
    }

    public DPUser setUserId(long userId) {
        mUserId = userId;
        return this;
    }

    public String getToken() {
        return mToken;
    }

    public DPUser setToken(String token) {
        mToken = token;
        return this;
    }

    @Override
    public String toString() {
        return "DPUser{userId=" + mUserId + "}";
    }
}
