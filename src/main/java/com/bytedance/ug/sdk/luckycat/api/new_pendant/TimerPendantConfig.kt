package com.bytedance.ug.sdk.luckycat.api.new_pendant

/** Settings of the timer pendant: whether it preloads the reward video near the end of its countdown. */
class TimerPendantConfig(val enablePreloadAd: Boolean)
