package com.alralin.nounsdk.proguard.ad

import org.json.JSONObject

/**
 * Events of one reward video, in order: onAdShow; onRewardVerify with the server's reward reply
 * (null when the server failed), and onRewardVerified only when the server granted one;
 * onAdComplete / onAdClosed, one event in two vocabularies (success = the ad SDK verified the
 * watch); onRequestDone.
 */
open class RewardCallback {
    open fun onAdShow(isServiceError: Boolean, jsonObject: JSONObject?) {}

    open fun onRewardVerify(isServiceError: Boolean, jsonObject: JSONObject?) {}

    open fun onRewardVerified(success: Boolean, response: JSONObject?) {}

    open fun onAdComplete(isSuccess: Boolean, canceled: Boolean) {}

    open fun onAdClosed(success: Boolean, fromCache: Boolean) {}

    open fun onRequestDone(success: Boolean, response: JSONObject?) {}
}
