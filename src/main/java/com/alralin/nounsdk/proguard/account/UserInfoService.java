package com.alralin.nounsdk.proguard.account;

/** Told when the host's user changes (DevInfo.sLuckUser). */
public interface UserInfoService {
    void notifyUserChanged();
}
