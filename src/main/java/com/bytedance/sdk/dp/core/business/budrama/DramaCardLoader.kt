/*
 * Maps a card type to one of two DramaApi requests and adapts the network callback to the widget
 * factory's callback. A list that arrives null or empty is reported as an error, and network
 * errors are passed on with their code and message.
 */
package com.bytedance.sdk.dp.core.business.budrama

import com.alralin.nounsdk.proguard.api.DramaApi
import com.alralin.nounsdk.proguard.net.ErrorCode
import com.alralin.nounsdk.proguard.network.Callback
import com.alralin.nounsdk.proguard.response.DramaTabFragmentConfig
import com.bytedance.sdk.dp.DPWidgetDramaCardParams
import com.bytedance.sdk.dp.IDPWidgetFactory

/** A drama card by type: 0 the hot dramas, 1 the recommended feed, 2 the user's history (3 dramas). */
class DramaCardLoader(params: DPWidgetDramaCardParams) {
    fun load(type: Int, cb: IDPWidgetFactory.Callback) {
        val reply = object : Callback<DramaTabFragmentConfig> {
            override fun onSuccess(data: DramaTabFragmentConfig) = data.data.let {
                // An empty result is turned into NO_DATA, so the caller never receives a
                // successful but empty card.
                if (it.isNullOrEmpty()) cb.onError(ErrorCode.NO_DATA, ErrorCode.getMessage(ErrorCode.NO_DATA)) else cb.onSuccess(it)
            }

            override fun onError(code: Int, message: String?, data: DramaTabFragmentConfig?) = cb.onError(code, message)
        }
        // Any type other than 2 and 0 takes the feed branch; for example, type 5 requests
        // "feed_skits".
        if (type == 2) DramaApi.requestDramaHistory("specific", 1, 3, reply)
        else DramaApi.requestDramaByHot("specific", if (type == 0) "hot_skits" else "feed_skits", null, 1, 3, 2, reply)
    }
}
