package com.bytedance.sdk.dp;

/** Where the API params are used. */
public enum DPApiScene {
    WINDOW
}
