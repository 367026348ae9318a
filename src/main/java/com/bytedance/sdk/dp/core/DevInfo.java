package com.bytedance.sdk.dp.core;

import com.bytedance.sdk.dp.DPUser;

/** The user the host told the SDK about (notifyUserInfo). */
public final class DevInfo {
    public static volatile DPUser sLuckUser;

    private DevInfo() {
    }
}
