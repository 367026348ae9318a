package com.bytedance.ug.sdk.luckycat.api.config

/** The reward-ad slot ids the reward SDK rotates through, in order. */
data class CarouselAdsConfig(val slots: List<String>)
