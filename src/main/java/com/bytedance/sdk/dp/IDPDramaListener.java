package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/** Episode request events of the drama detail page; override what you need. */
public class IDPDramaListener {
    public void onDPRequestStart(Map<String, Object> map) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> list) {
    }
}
