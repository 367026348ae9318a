package com.bytedance.ug.sdk.luckycat.api.service

import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback

/** Reads the signed-in user's wallet. */
interface IWalletService {
    fun queryWallet(callback: IGetRewardOneTimeCallback)
}
