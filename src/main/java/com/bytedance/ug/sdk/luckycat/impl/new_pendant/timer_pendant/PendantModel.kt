package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * The timer pendant and its red-packet dialog: dialog [type] (0 classic, else v2), express ad,
 * auto-claim countdown (s), exp and cash (fen) amounts with optional texts, the session, pendant
 * style (1 = gift animation), tasks left, viewing goal (s) and the ad ids to preload.
 */
data class PendantModel(
    val type: Int = 0,
    val expressRit: String? = null,
    val countdownSeconds: Int = 0,
    val expAmount: Int = 0,
    val cashAmount: Int = 0,
    val redPacketText: String? = null,
    val expText: String? = null,
    val sessionId: String? = null,
    val pendantStyle: Int = 0,
    val residualTaskCount: Int = 0,
    val videoViewingDuration: Int = 0,
    val rewardAdId: String = "",
    val bannerAdId: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(expressRit)
        dest.writeInt(countdownSeconds)
        dest.writeInt(expAmount)
        dest.writeInt(cashAmount)
        dest.writeString(redPacketText)
        dest.writeString(expText)
        dest.writeString(sessionId)
        dest.writeInt(pendantStyle)
        dest.writeInt(residualTaskCount)
        dest.writeInt(videoViewingDuration)
        dest.writeString(rewardAdId)
        dest.writeString(bannerAdId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendantModel> {
            override fun createFromParcel(source: Parcel) = PendantModel(
                source.readInt(), source.readString(), source.readInt(), source.readInt(), source.readInt(), source.readString(),
                source.readString(), source.readString(), source.readInt(), source.readInt(), source.readInt(), source.readString()!!, source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<PendantModel>(size)
        }

        /** Reads the snake_case keys of the fields; a missing text stays null. */
        @JvmStatic
        fun fromJson(json: JSONObject): PendantModel {
            fun text(key: String) = if (json.isNull(key)) null else json.optString(key)
            return PendantModel(
                json.optInt("type"), text("express_rit"), json.optInt("countdown_seconds"),
                json.optInt("exp_amount"), json.optInt("cash_amount"), text("red_packet_text"),
                text("exp_text"), text("session_id"), json.optInt("pendant_style"),
                json.optInt("residual_task_count"), json.optInt("video_viewing_duration"),
                json.optString("reward_ad_id"), json.optString("banner_ad_id")
            )
        }
    }
}
