/*
 * Pushes the reward ad slot ids from the current boot settings into RewardSDK as its carousel ad
 * config.
 */
package com.alralin.nounsdk.proguard.boot

import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig

object CarouselAdsUpdater {

    /**
     * 用 boot 配置中的激励广告位列表更新 RewardSDK 轮播广告配置
     */
    fun applyCarouselAdConfig() {
        // Settings are read on each call, so call again after they change.
        val settings = BootSettingsManager.getSettings()
        val carouselConfig = CarouselAdsConfig(settings.bootAppConfig.rewardAdSlotList)
        RewardSDK.setAdConfig(carouselConfig)
    }
}
