package com.bytedance.ug.sdk.luckycat.impl.drama

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

/**
 * What the episode-unlock dialog shows: the reward ad (id and scene), the rewards (a "drama" entry
 * gives the episode count), an optional auto-start countdown in seconds, the v2 layout switch and
 * an optional express ad id.
 */
class DramaUnlockModel(
    val rewardAdId: String,
    val adScene: String,
    val rewards: List<Reward>,
    val countdownSeconds: Int? = null,
    val useV2Style: Boolean = false,
    val expressAdId: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rewardAdId)
        dest.writeString(adScene)
        dest.writeTypedList(rewards)
        dest.writeValue(countdownSeconds)
        dest.writeInt(if (useV2Style) 1 else 0)
        dest.writeString(expressAdId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DramaUnlockModel> {
            override fun createFromParcel(source: Parcel) = DramaUnlockModel(
                source.readString()!!, source.readString()!!, source.createTypedArrayList(Reward.CREATOR)!!,
                source.readValue(Int::class.java.classLoader) as Int?, source.readInt() == 1, source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<DramaUnlockModel>(size)
        }
    }
}
