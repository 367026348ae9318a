package com.alralin.nounsdk.proguard.account;

import com.alralin.nounsdk.proguard.user.UserInfoReporter;

/** The host's user id; the token is the one session token that UserInfoReporter keeps. */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private long mUserId;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUser(long userId, String token) {
        mUserId = userId;
        UserInfoReporter.INSTANCE.setToken(token == null ? "" : token);
    }

    public synchronized long getUserId() {
        return mUserId;
    }

    public String getToken() {
        return UserInfoReporter.INSTANCE.getToken();
    }
}
