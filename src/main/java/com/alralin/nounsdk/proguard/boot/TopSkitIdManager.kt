package com.alralin.nounsdk.proguard.boot

import com.alralin.nounsdk.proguard.net.BaseResponse
import com.alralin.nounsdk.proguard.net.NetworkClient
import com.alralin.nounsdk.proguard.network.ApiResponse
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/** The ids of the dramas the backend pins to the top of the hot tab; loaded at SDK init. */
class TopSkitIdManager private constructor() {
    val ids: MutableList<Long> = CopyOnWriteArrayList()

    fun load() {
        val resp = ApiResponse(BaseResponse.Parser { data ->
            val array = data as JSONArray
            (0 until array.length()).map { array.getLong(it) }
        })
        NetworkClient.post("/sp/api/drama/top_ids", JSONObject(), resp) {
            val loaded = it.data
            if (it.isSuccess && loaded != null) {
                ids.clear()
                ids.addAll(loaded)
            }
        }
    }

    companion object {
        @JvmField
        val instance = TopSkitIdManager()
    }
}
