/*
 * Callback of a product load: a list of product JSON objects, or an error code and message.
 */
package com.bytedance.sdk.dp;

import org.json.JSONObject;

import java.util.List;

/** Answer of loadNativeCpsProducts. */
public interface IDPNativeCpsDataListener {
    void onDPSuccess(List<JSONObject> products);

    void onDPError(int code, String msg);
}
