package com.alralin.nounsdk.proguard.account;

/** The signed-in user's id and token, as the host last told the SDK. */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private long mUserId;
    private String mToken = "";

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUser(long userId, String token) {
        mUserId = userId;
        mToken = token == null ? "" : token;
    }

    public synchronized long getUserId() {
        return mUserId;
    }

    public synchronized String getToken() {
        return mToken;
    }
}
