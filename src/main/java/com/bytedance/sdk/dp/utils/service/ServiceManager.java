/*
 * Keeps one process-wide map from interface class to implementation. The singleton fills it with
 * the user-info, room and wallet services when it is built. Callers look a service up by the class
 * object it was registered under.
 */
package com.bytedance.sdk.dp.utils.service;

import com.alralin.nounsdk.proguard.account.UserInfoService;
import com.alralin.nounsdk.proguard.account.UserInfoServiceImpl;
import com.alralin.nounsdk.proguard.room.RoomService;
import com.alralin.nounsdk.proguard.room.RoomServiceImpl;
import com.bytedance.pangrowth.reward.api.RewardSDK;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds the SDK's services by their interface. */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    /**
     * A concurrent map, so registrations and lookups from different threads need no extra locking.
     * Registering a type again replaces the earlier service.
     */
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private ServiceManager() {
        register(UserInfoService.class, new UserInfoServiceImpl());
        register(RoomService.class, new RoomServiceImpl());
        // The wallet comes from the reward SDK, which reads it from the server.
        register(IWalletService.class, callback -> RewardSDK.INSTANCE.queryCurrentReward(callback));
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        mServices.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        // Returns null when nothing was registered under the type, since Class.cast passes null
        // through.
        return type.cast(mServices.get(type));
    }
}
