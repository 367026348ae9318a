package com.alralin.nounsdk.proguard.user

import org.json.JSONObject

/** The signed-in user as the server describes it ({id, name, avatar_url}). */
data class UserInfo(val id: Long?, val name: String?, val avatarUrl: String?) {
    companion object {
        fun fromJson(json: JSONObject): UserInfo = UserInfo(
            if (json.has("id")) json.optLong("id") else null,
            json.optString("name").ifEmpty { null },
            json.optString("avatar_url").ifEmpty { null }
        )
    }
}
