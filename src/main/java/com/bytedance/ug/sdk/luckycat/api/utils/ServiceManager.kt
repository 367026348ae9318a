package com.bytedance.ug.sdk.luckycat.api.utils

/** The luckycat layer's name for the SDK's one service registry (it holds the wallet service). */
typealias ServiceManager = com.bytedance.sdk.dp.utils.service.ServiceManager
