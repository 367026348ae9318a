package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.Parcel
import android.os.Parcelable

/** One reward: type "drama" (episodes), "exp", "rmb" (fen) or "gold", its amount and an optional text. */
data class Reward(val rewardType: String, val rewardAmount: Int, val rewardDesc: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rewardType)
        dest.writeInt(rewardAmount)
        dest.writeString(rewardDesc)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reward> {
            override fun createFromParcel(source: Parcel) = Reward(source.readString()!!, source.readInt(), source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Reward>(size)
        }
    }
}
