/*
 * Implements the SDK's update interface by forwarding each call to a singleton store or manager.
 * Settings hold the personalized-recommendation flag, the account manager supplies the token, and
 * the user profile manager holds avatar and name. A luckycat manager keeps the launch-source flag
 * and task key, while age and gender labels go to a user info store plus a network upload. The
 * class keeps no state of its own, and one shared instance comes from getInstance.
 */
package com.alralin.nounsdk.proguard.update;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPUserAge;
import com.bytedance.sdk.dp.DPUserGender;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.core.LuckycatManager;
import com.bytedance.sdk.dp.core.business.budraw.UserProfileManager;
import com.alralin.nounsdk.proguard.account.AccountManager;
import com.alralin.nounsdk.proguard.callback.Callback;
import com.alralin.nounsdk.proguard.model.Response;
import com.alralin.nounsdk.proguard.net.NetworkClient;
import com.alralin.nounsdk.proguard.settings.SettingsStore;
import com.alralin.nounsdk.proguard.user.UserInfoStore;

import java.util.Map;

public class DPUpdateImpl implements IDPUpdate {
    @Override
    public void setPersonalRec(boolean enabled) {
        // The flag is kept as an int, 1 for on and 0 for off.
        SettingsStore.getInstance().setPersonalRecommend(enabled ? 1 : 0);
    }

    @Override
    public boolean getPersonRec() {
        // Any stored value other than 1, not just 0, reads as false.
        return SettingsStore.getInstance().getPersonalRecommend() == 1 ? true : false;
    }

    @Override
    public String getToken() {
        return AccountManager.getInstance().getToken();
    }

    @Override
    public void setAvatarAndUserName(Bitmap avatar, String name) {
        UserProfileManager.getInstance().setAvatarAndUserName(avatar, name);
    }

    @Override
    public void clearAvatarAndUserName() {
        UserProfileManager.getInstance().clearAvatarAndUserName();
    }

    @Override
    public void setExtraFromLuckycat(Map<String, String> extra) {
        // Only a from_luckycat value of exactly "1" marks the launch; any other value or a missing
        // key leaves the luckycat state untouched, and a null map throws.
        if ("1".equals(extra.get("from_luckycat"))) {
            LuckycatManager.getInstance().setFromLuckycat(true);
            if (!TextUtils.isEmpty(extra.get("task_key"))) {
                LuckycatManager.getInstance().setTaskKey(extra.get("task_key"));
            } else {
                LuckycatManager.getInstance().setTaskKey(extra.get(""));
            }
        }
    }

    @Override
    public boolean getLuckycatInfo() {
        return  LuckycatManager.getInstance().isFromLuckycat();
    }

    @Override
    public void setUserLabel(@Nullable DPUserAge age, @Nullable DPUserGender gender) {

        if (age != null) {
            UserInfoStore.getInstance().put("age", age.getAge());
        }
        if (gender != null) {
            UserInfoStore.getInstance().put("gender", gender.getGender());
        }
        // Each non-null label is stored first, then one upload is sent only if at least one was
        // given; success and failure are both ignored.
        if (age != null || gender != null) {
            NetworkClient.updateUserLabel(new Callback<Response>() {
                @Override
                public void onApiSuccess(Response response) {
                }

                @Override
                public void onApiFailure(int code, String message,@Nullable Response response) {
                }
            });
        }

    }

    public static DPUpdateImpl getInstance(){
        return DPUpdateImpl.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DPUpdateImpl INSTANCE = new DPUpdateImpl();
    }
}
