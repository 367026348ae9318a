package com.alralin.nounsdk.proguard.user

import com.alralin.nounsdk.proguard.model.Response
import com.alralin.nounsdk.proguard.net.NetRequestClient
import com.alralin.nounsdk.proguard.net.NetworkClient
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The signed-in user. Server replies name the user (boot settings, sign-in); a reply naming none
 * means signed out. Listeners are told whenever the user changes.
 */
object UserInfoReporter {

    /** Response header carrying the session token of the signed-in user. */
    private const val TOKEN_HEADER = "X-Noun-Token"

    private val listeners = CopyOnWriteArrayList<LoginStateListener>()

    @Volatile
    private var userInfo: UserInfo? = null

    /** The session token of the signed-in user, "" when signed out. */
    @Volatile
    var token: String = ""
        private set

    fun isLoggedIn(): Boolean = userInfo != null

    fun getUserInfo(): UserInfo? = userInfo

    fun addListener(listener: LoginStateListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: LoginStateListener) {
        listeners.remove(listener)
    }

    /** Takes the user a reply names (null or without id: signed out) and the token in its headers. */
    fun reportUserInfo(userInfo: JSONObject?, headers: Map<String, String>?) {
        val user = userInfo?.let { UserInfo.fromJson(it) }?.takeIf { it.id != null }
        token = if (user == null) "" else headers?.entries?.firstOrNull { it.key.equals(TOKEN_HEADER, true) }?.value ?: token
        if (user != this.userInfo) {
            this.userInfo = user
            listeners.forEach { it.onLoginStateChanged(user != null) }
        }
    }

    /** Exchanges the sign-in SDK's one-time [code] for the server's user; answers on the UI thread. */
    fun signIn(code: String, callback: UserInfoCallback) {
        ThreadPlus.submitRunnable {
            val url = NetRequestClient.buildUrl("/sp/api/user/login")
            val response = NetRequestClient.request(20480, url, JSONObject().put("code", code), null)
            val json = runCatching { JSONObject(response.getContent()) }.getOrNull()
            ThreadPlus.runInUIThread {
                val status = json?.optInt("code", -1) ?: -1
                val userJson = json?.optJSONObject("data")?.optJSONObject("user_info")
                if (status == 0 && userJson != null) {
                    reportUserInfo(userJson, response.getHeaders())
                    callback.onSuccess(UserInfo.fromJson(userJson))
                } else {
                    callback.onError(status, json?.optString("message").orEmpty())
                }
            }
        }
    }

    /** Signs out here at once (listeners told) and ends the session on the server. */
    fun logout() {
        val body = JSONObject().put("token", token)
        reportUserInfo(null, null)
        NetworkClient.post("/sp/api/user/logout", body, Response()) {}
    }
}
