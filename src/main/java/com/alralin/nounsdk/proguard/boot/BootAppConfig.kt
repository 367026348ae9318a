/*
 * Maps boot-time JSON settings for login, rewards, ads and drama display onto typed fields, with
 * each nested config object starting from its own defaults.
 */
package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

/**
 * rewardAdSlotList has no SerializedName, so Gson reads it under its field name;
 * CarouselAdsUpdater hands it to RewardSDK.
 */
data class BootAppConfig(
    //登录弹窗类型
    @SerializedName("launch_login_style")
    val launchLoginStyle: String = "normal",
    //单集观看奖励上限
    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 0,
    @SerializedName("disable_reward")
    val disableReward: Boolean = false,//是否关闭奖励，默认为false
    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),
    @SerializedName("skit_load_config")
    val skitLoadConfig: SkitLoadConfig = SkitLoadConfig(),
    @SerializedName("drama_columns")
    val dramaColumns: Int = 2,
    // 短剧 Tab 配置
    @SerializedName("drama_tab_config")
    val dramaTabFragmentConfig: DramaTabFragmentConfig = DramaTabFragmentConfig(),
    val rewardAdSlotList: List<String> = emptyList()

) {
    companion object{
    }
}
