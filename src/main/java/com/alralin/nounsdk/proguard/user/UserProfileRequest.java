/*
 * Posts the account's user id to the user_profile endpoint. On success it copies every field of
 * the answer's data object into a map, then adds user_id, name and avatar. Both outcomes reach the
 * widget-factory callback on the UI thread, because NetworkClient.post replies there. Without a
 * callback nothing is sent.
 */
package com.alralin.nounsdk.proguard.user;

import com.alralin.nounsdk.proguard.account.AccountManager;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.model.Response;
import com.alralin.nounsdk.proguard.net.NetworkClient;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.business.budraw.UserProfileManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the user's drama profile from the backend (history count, labels) and answers it as a map
 * together with the name the host set (UserProfileManager) and the user id.
 */
public class UserProfileRequest {
    private final IDPWidgetFactory.Callback mCallback;

    public UserProfileRequest(IDPWidgetFactory.Callback callback) {
        mCallback = callback;
    }

    public void execute() {
        if (mCallback == null) {
            return;
        }
        NetworkClient.post("/sp/api/drama/user_profile", DramaApi.body("user_id", AccountManager.getInstance().getUserId()),
                new Response(), resp -> {
                    // A failed answer, whether from the network or the backend, reaches the
                    // callback as code and message only; the failed answer itself is not passed
                    // on.
                    if (!resp.isSuccess()) {
                        mCallback.onError(resp.getCode(), resp.getMessage());
                        return;
                    }
                    Map<String, Object> profile = new HashMap<>();
                    JSONObject data = (JSONObject) resp.getData();
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        profile.put(key, data.opt(key));
                    }
                    // These three keys are put after the data fields, so they override any data
                    // key with the same name.
                    profile.put("user_id", AccountManager.getInstance().getUserId());
                    profile.put("name", UserProfileManager.getInstance().getUserName());
                    profile.put("avatar", UserProfileManager.getInstance().getAvatar());
                    mCallback.onSuccess(profile);
                });
    }
}
