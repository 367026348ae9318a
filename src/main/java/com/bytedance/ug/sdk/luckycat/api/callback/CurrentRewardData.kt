package com.bytedance.ug.sdk.luckycat.api.callback

/** The user's wallet after a query or a reward: gold coins, cash in fen (1/100 yuan), level. */
data class CurrentRewardData(val gold: Int, val rmb: Int, val userLevel: UserLevel?)
