package com.bytedance.ug.sdk.luckycat.api.utils

import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService

/** The luckycat services by interface; the wallet service is registered at creation. */
class ServiceManager private constructor() {
    private val services = HashMap<Class<*>, Any>()

    init {
        services[IWalletService::class.java] = WalletService()
    }

    fun <T> getService(cls: Class<T>): T = cls.cast(services[cls])

    /** The wallet comes from the reward SDK, which reads it from the server. */
    private class WalletService : IWalletService {
        override fun queryWallet(cb: IGetRewardOneTimeCallback) {
            RewardSDK.queryCurrentReward(cb)
        }
    }

    companion object {
        private val INSTANCE = ServiceManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
