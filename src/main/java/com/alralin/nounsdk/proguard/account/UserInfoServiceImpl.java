package com.alralin.nounsdk.proguard.account;

import com.bytedance.sdk.dp.DPUser;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.budrama.DramaHistoryStore;

/** Takes over the new user's token and drops the local history of the previous user. */
public class UserInfoServiceImpl implements UserInfoService {
    @Override
    public void notifyUserChanged() {
        DPUser user = DevInfo.sLuckUser;
        AccountManager account = AccountManager.getInstance();
        if (user.getUserId() != account.getUserId()) {
            DramaHistoryStore.getInstance().clear();
        }
        account.setUser(user.getUserId(), user.getToken());
    }
}
