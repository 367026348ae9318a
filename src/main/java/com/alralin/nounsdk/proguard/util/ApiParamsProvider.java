/*
 * Gathers the values a host sends with its own content API calls into one JSON string. The string
 * holds the scene, the AppLog device id, the account's user id and token, the
 * personal-recommendation setting, the luckycat flag and task key, and the age and gender labels.
 * getInstance hands out one shared instance.
 */
package com.alralin.nounsdk.proguard.util;

import com.alralin.nounsdk.proguard.account.AccountManager;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.settings.SettingsStore;
import com.alralin.nounsdk.proguard.user.UserInfoStore;
import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPApiScene;
import com.bytedance.sdk.dp.core.LuckycatManager;

import java.util.Locale;

/** The params a host sends along with its own content API calls, as a JSON string. */
public final class ApiParamsProvider {
    private static final ApiParamsProvider INSTANCE = new ApiParamsProvider();

    public static ApiParamsProvider getInstance() {
        return INSTANCE;
    }

    public String getApiParams(DPApiScene scene) {
        UserInfoStore labels = UserInfoStore.getInstance();
        // Every value is read again on each call, so a later login or label change shows in the
        // next string. WINDOW goes in as "window", and from_luckycat is sent as 1 or 0.
        return DramaApi.body(
                "scene", scene.name().toLowerCase(Locale.ROOT),
                "did", AppLog.getDid(),
                "user_id", AccountManager.getInstance().getUserId(),
                "token", AccountManager.getInstance().getToken(),
                "personal_rec", SettingsStore.getInstance().getPersonalRecommend(),
                "from_luckycat", LuckycatManager.getInstance().isFromLuckycat() ? 1 : 0,
                "task_key", LuckycatManager.getInstance().getTaskKey(),
                "age", labels.get("age"),
                "gender", labels.get("gender")).toString();
    }
}
